package app.compat;

import android.view.View;

/**
 * View visibility by the index of the visibility attribute's enum value.
 */
public final class ModeTable {
    public static final int[] modeValues = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private ModeTable() {
    }
}
