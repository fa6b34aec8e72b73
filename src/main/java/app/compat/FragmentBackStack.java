package app.compat;

import android.util.Log;

import java.util.ArrayList;

/**
 * A fragment manager's back stack: the ids of its entries, oldest first, and the fragment that
 * owns the manager (null at the activity level).
 */
public final class FragmentBackStack {
    public static final int POP_INCLUSIVE = 1;
    public BaseFragment parentFragment;
    public final ArrayList<Integer> backStack = new ArrayList<>();

    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    // Pops down to the entry with that id (and the entry too with POP_INCLUSIVE). A negative id
    // pops the top entry, or, with POP_INCLUSIVE, the whole stack.
    public final boolean popBackStackInternal(ArrayList records, ArrayList isRecordPop, int id, int flags) {
        int keep;
        if (id < 0) {
            keep = (flags & POP_INCLUSIVE) != 0 ? 0 : backStack.size() - 1;
        } else {
            keep = backStack.lastIndexOf(id);
            if (keep < 0) return false;
            if ((flags & POP_INCLUSIVE) == 0) keep++;
        }
        if (keep < 0 || keep >= backStack.size()) return false;
        for (int i = backStack.size() - 1; i >= keep; i--) {
            records.add(backStack.remove(i));
            isRecordPop.add(Boolean.TRUE);
        }
        return true;
    }
}
