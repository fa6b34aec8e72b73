package app.compat;

import android.app.Activity;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    // Lays the app theme over the activity's own, replacing the values both set.
    public static void applyTheme(Activity activity) {
        activity.getTheme().applyStyle(ThemeInfo.themeResId, true);
    }
}
