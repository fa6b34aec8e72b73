package app.compat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floating notice shown when the worked time of the workday reaches one of the reminder hours
 * (horas_aviso_1..3); the last hour told is kept in ultimo_hito_avisado.
 */
public final class TimeWarningPanel {
    public Context context;
    public WindowManager windowManager;
    public Handler handler;
    public Runnable pendingTask;
    public LazyValue viewLazy;
    public LazyValue textLazy;
    public boolean showing;

    /** Stores and shows the highest reminder hour reached and not told yet. */
    public final void check(PrefsManager prefs) {
        long horas = prefs.getSecondsWorkedToday() / 3600L;
        int ultimo = prefs.preferences.getInt("ultimo_hito_avisado", 0);
        int hito = 0;
        int[] porDefecto = {4, 8, 12};
        for (int i = 1; i <= 3; i++) {
            int h = prefs.preferences.getInt("horas_aviso_" + i, porDefecto[i - 1]);
            if (h > ultimo && h <= horas && h > hito) hito = h;
        }
        if (hito == 0) return;
        prefs.preferences.edit().putInt("ultimo_hito_avisado", hito).apply();
        int horasAvisadas = hito;
        handler.post(() -> show(horasAvisadas));
    }

    /** Shows the notice for ten seconds. */
    public final void show(int horas) {
        ((TextView) textLazy.getValue()).setText("Llevas " + horas + " h activo. Toma un descanso.");
        if (!showing) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            try {
                windowManager.addView((View) viewLazy.getValue(), params);
                showing = true;
            } catch (Exception e) {
                e.getMessage();
                return;
            }
        }
        handler.removeCallbacks(pendingTask);
        handler.postDelayed(pendingTask, 10_000L);
    }

    public final void hide() {
        if (!showing) return;
        showing = false;
        try {
            windowManager.removeView((View) viewLazy.getValue());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void release() {
        handler.removeCallbacks(pendingTask);
        hide();
    }
}
