package app.compat;

import java.util.ArrayList;

public final class BackStackPopAction implements BackStackAction {
    public final LogUtils manager;
    public final int backStackId;

    public BackStackPopAction(LogUtils gestorFragmentos, int i) {
        this.manager = gestorFragmentos;
        this.backStackId = i;
    }

    @Override
    public final boolean generateOps(ArrayList arrayList, ArrayList arrayList2) {
        LogUtils fragmentManager = this.manager;
        int index = this.backStackId;
        BaseFragment fragment = fragmentManager.parentFragment;
        if (fragment != null && index < 0) {
            if (fragment.getChildFragmentManager().popBackStackImmediate()) {
                return false;
            }
        }
        return fragmentManager.popBackStackInternal(arrayList, arrayList2, index, 1);
    }
}
