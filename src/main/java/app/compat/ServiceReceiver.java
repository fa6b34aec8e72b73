package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmedor.plus.capture.GrabadorPantalla;

/**
 * 1: the screen went off; the capture session ends.
 */
public final class ServiceReceiver extends BroadcastReceiver {
    public final GrabadorPantalla service;
    public final int kind;

    public ServiceReceiver(GrabadorPantalla service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any kind other than 1, and any other broadcast action, is ignored.
        if (kind == 1 && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Capture stops with the screen, and nothing here restarts it.
            service.stopSelf();
        }
    }
}
