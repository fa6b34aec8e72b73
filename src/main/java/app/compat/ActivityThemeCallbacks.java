/*
 * Runs ThemeHelper.applyTheme on each activity as soon as the lifecycle reports it created.
 */
package app.compat;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityThemeCallbacks extends ActivityLifecycleBase {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ThemeHelper.applyTheme(activity);
    }
}
