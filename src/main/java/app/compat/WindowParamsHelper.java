package app.compat;

import android.view.WindowManager;

public final class WindowParamsHelper {
    private WindowParamsHelper() {
    }

    // API 28+: the overlay may also cover the display cutout.
    public static void applyFlags(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
