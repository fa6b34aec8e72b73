package app.compat;

import android.view.View;

/**
 * The visibility states a pending view can be left in.
 */
public final class IntArraySource {
    public static final int[] source = ModeTable.modeValues;

    private IntArraySource() {
    }

    // Leaves the view in the visibility at index.
    public static void apply(View view, int index) {
        view.setVisibility(source[index]);
    }
}
