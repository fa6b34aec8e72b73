package app.compat;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.Plataforma;
import com.obmedor.plus.ocr.MotorOCR;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 0: startup check (no projection yet: the service stops); 1: capture and analyze the latest frame.
 */
public final class ServiceRunnable implements Runnable {
    public final GrabadorPantalla service;
    public final int kind;

    public ServiceRunnable(GrabadorPantalla service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // Kind 0 stops the service when there is still no projection by the time it runs.
            if (service.mediaProjection == null) service.stopSelf();
            return;
        }
        // The inDrive blocked words are read before each capture, so a change in the settings
        // applies to the next frame.
        PrefsManager prefs = service.prefsManager;
        List<String> palabras = new ArrayList<>();
        // Blocking is on by default. When it is switched off the list stays empty, which clears
        // any earlier words.
        if (prefs.preferences.getBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), true)) {
            String guardadas = prefs.preferences.getString(PrefsManager.keyFor("palabras_bloqueadas", Plataforma.INDRIVE),
                "silla de rueda, 5 personas, 5 pasajeros, cajuela grande");
            for (String palabra : guardadas.split(",")) {
                // Entries are trimmed and lowercased with Locale.ROOT, and blanks are dropped: "
                // Silla , ,X" gives [silla, x].
                if (!palabra.trim().isEmpty()) palabras.add(palabra.trim().toLowerCase(Locale.ROOT));
            }
        }
        // A new list replaces the old one each time rather than being edited in place.
        MotorOCR.INSTANCE.palabrasBloqueadas = palabras;
        GrabadorPantalla.captureAndAnalyze(service);
    }
}
