package app.compat;

import com.diberplus.app.R;

/**
 * The theme the app lays over each activity's theme.
 */
public final class ThemeInfo {
    public static final int themeResId = R.style.Theme_App;

    private ThemeInfo() {
    }
}
