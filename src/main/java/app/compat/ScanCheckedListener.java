package app.compat;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.obmedor.plus.camara.ServicioCamara;

/**
 * Switches on the scan screen, each stored at once: 0 turbo, 1 dashcam (starts or stops
 * ServicioCamara), 2 round overlay.
 */
public final class ScanCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ScanControlFragment fragment;
    public final int kind;

    public ScanCheckedListener(ScanControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ScanControlFragment f = fragment;
        // Every kind other than 0 and 1 maps to the round-overlay key.
        String key = kind == 0 ? "modo_turbo_activo" : kind == 1 ? "camara_activa" : "overlay_redondo_activo";
        // The setting is saved first, so the tile and services below see the new value.
        f.prefs.preferences.edit().putBoolean(key, checked).apply();
        if (kind == 0) {
            f.updateTurboTile(checked);
        } else if (kind == 1) {
            f.updateCameraTile(checked);
            Context context = f.requireContext();
            Intent camera = new Intent(context, ServicioCamara.class);
            // A repeated start reaches the running service again rather than creating a second
            // one.
            if (checked) context.startService(camera);
            else context.stopService(camera);
        } else {
            f.updateOverlayTile(checked);
        }
        // Every toggle ends with a haptic tick, whichever switch changed.
        f.hapticTick();
    }
}
