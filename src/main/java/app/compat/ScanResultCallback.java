package app.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.obmedor.plus.capture.GrabadorPantalla;

/**
 * 0: the screen-capture permission's result starts GrabadorPantalla with it; 1: back from the
 * overlay permission, the screen-capture permission is asked for once the overlay is allowed.
 */
public final class ScanResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScanControlFragment fragment;
    public final int kind;

    public ScanResultCallback(ScanControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Context context = fragment.requireContext();
        // The overlay screen's result code is ignored. Only whether the permission is now granted
        // matters, and a refusal ends here.
        if (kind == 1) {
            if (Settings.canDrawOverlays(context)) fragment.permissionLauncher.launch(null);
            return;
        }
        // A cancelled or missing consent starts nothing.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        // The extra names must match what the service reads, and the result data is what it needs
        // to create its projection.
        Intent start = new Intent(context, GrabadorPantalla.class)
            .putExtra("extra_codigo_resultado", result.getResultCode())
            .putExtra("extra_datos_resultado", result.getData());
        // A foreground start, so the service must call startForeground shortly after it starts.
        context.startForegroundService(start);
        fragment.refreshUi();
    }
}
