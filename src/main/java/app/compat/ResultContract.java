package app.compat;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Opens a system screen for a result: 0 the screen-capture permission, 2 the overlay permission.
 */
public final class ResultContract extends ActivityResultContract<Object, ActivityResult> {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // Kind 0 opens the system's capture consent screen. Every other kind opens the overlay
        // permission page.
        if (kind == 0) {
            return context.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        }
        // The package: URI opens this app's entry directly rather than the full list of apps.
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The raw result code and data are passed through, and callers check RESULT_OK themselves.
        return new ActivityResult(resultCode, intent);
    }
}
