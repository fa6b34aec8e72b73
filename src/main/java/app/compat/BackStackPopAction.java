package app.compat;

import java.util.ArrayList;

public final class BackStackPopAction implements BackStackAction {
    public final FragmentBackStack manager;
    public final int backStackId;

    public BackStackPopAction(FragmentBackStack manager, int backStackId) {
        this.manager = manager;
        this.backStackId = backStackId;
    }

    @Override
    public final boolean generateOps(ArrayList records, ArrayList isRecordPop) {
        BaseFragment fragment = manager.parentFragment;
        if (fragment != null && backStackId < 0) {
            if (fragment.getChildFragmentManager().popBackStackImmediate()) {
                return false;
            }
        }
        return manager.popBackStackInternal(records, isRecordPop, backStackId, FragmentBackStack.POP_INCLUSIVE);
    }
}
