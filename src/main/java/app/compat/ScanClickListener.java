package app.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import com.obmedor.plus.capture.GrabadorPantalla;

/**
 * Taps on the scan screen: 0 plan card, 1 turbo row, 2 start/stop button, 3 dashcam row,
 * 4 full trip, 5 trip leg only, 6 round-overlay row.
 */
public final class ScanClickListener implements View.OnClickListener {
    public final ScanControlFragment fragment;
    public final int kind;

    public ScanClickListener(ScanControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ScanControlFragment f = fragment;
        switch (kind) {
            case 0:
                // Without a result (checking or failed) the check runs again; otherwise the store opens.
                if (f.membership == null) {
                    f.checkLicense();
                    f.refreshUi();
                } else {
                    f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tienda.example")));
                }
                break;
            case 1:
                // Flipping the switch fires ScanCheckedListener, which stores and applies the
                // change.
                toggle(f.binding.turboRow);
                break;
            case 2:
                // The press animation runs even when scanning then stays blocked.
                ScanControlFragment.animatePress(view);
                toggleScanning(f);
                break;
            case 3:
                toggle(f.binding.dashcamRow);
                break;
            case 4:
                f.saveSoloTrip(false);
                break;
            case 5:
                f.saveSoloTrip(true);
                break;
            default:
                toggle(f.binding.overlayRow);
                break;
        }
    }

    private static void toggle(SettingRowBinding row) {
        // This cast assumes the row's toggle view is a CompoundButton.
        CompoundButton toggle = (CompoundButton) row.toggle;
        toggle.setChecked(!toggle.isChecked());
    }

    // Running: stop. Blocked (no valid plan and the check did not fail): nothing. Otherwise the
    // overlay permission, then the screen-capture permission, whose result starts the service.
    private static void toggleScanning(ScanControlFragment f) {
        Context context = f.requireContext();
        // Checked first, so a running session can always be stopped, even without a valid plan.
        if (GrabadorPantalla.running) {
            context.stopService(new Intent(context, GrabadorPantalla.class));
            f.refreshUi();
            return;
        }
        // With no licence result yet, the status counts as inactive.
        LicenseStatus status = f.membership != null ? f.membership.status() : LicenseStatus.INACTIVA;
        boolean valid = status != LicenseStatus.INACTIVA && status != LicenseStatus.VENCIDA;
        // A failed check does not block: scanning may still start when the check itself failed.
        if (!valid && !f.licenseError) {
            f.hapticTick();
            return;
        }
        // Overlay permission comes first. Its result callback then asks for screen capture, so
        // both are requested in that order.
        if (!Settings.canDrawOverlays(context)) {
            f.overlayLauncher.launch(null);
        } else {
            f.permissionLauncher.launch(null);
        }
    }
}
