package app.compat;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.obmedor.plus.accesibilidad.ServicioAccesibilidad;
import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;
import com.obmedor.plus.modelo.Plataforma;

/**
 * On the main thread: judges an offer against the driver's filters for its platform, shows the
 * verdict on the floating card, records the service and, where auto-accept is on, taps accept.
 * A null offer means none is on screen any more.
 */
public final class OfferProcessor implements Runnable {
    public final GrabadorPantalla service;
    public final DatosViaje trip;
    public final int index;
    public final Bitmap bitmap;

    public OfferProcessor(GrabadorPantalla service, DatosViaje trip, int index, Bitmap bitmap) {
        this.service = service;
        this.trip = trip;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        GrabadorPantalla s = service;
        if (trip == null) {
            s.currentTrip = null;
            s.floatingBox.removeOverlay();
            return;
        }
        // The card shows one offer: the first on screen. An offer already shown (same platform
        // and fare) is not judged or recorded again.
        DatosViaje shown = s.currentTrip;
        if (index > 0 || (shown != null && shown.getPlataforma() == trip.getPlataforma() && shown.getTarifa() == trip.getTarifa())) {
            return;
        }
        ServicioAccesibilidad accessibility = ServicioAccesibilidad.instance;
        boolean accessible = accessibility != null && accessibility.isActive();
        // inDrive lists show the fare first; its legs are read from the offer's own regions once.
        if (trip.getPlataforma() == Plataforma.INDRIVE && Double.isNaN(trip.getKmDelViaje()) && accessible
                && !AppUtils.areEqual(s.targetFare, trip.getTarifa())) {
            s.targetFare = trip.getTarifa();
            s.captureHandler.post(new TripRunnable(s, trip, 0));
            return;
        }
        s.currentTrip = trip;
        PrefsManager prefs = s.prefsManager;
        Verdict verdict = judge(trip, prefs);
        s.floatingBox.showTrip(trip, verdict);
        TripNotifier.recordService(s, trip.getPlataforma(), trip.getTarifa(), verdict == Verdict.ACEPTAR);
        Rect button = trip.getRectBotonAceptar();
        if (verdict == Verdict.ACEPTAR && button != null && accessible && prefs.isModoAutomatico(trip.getPlataforma())) {
            // The frame may be scaled down from the display; the tap is in display pixels.
            float scale = (float) s.getScreenHeight() / s.screenHeight;
            accessibility.tapAt(new Rect((int) (button.left * scale), (int) (button.top * scale),
                (int) (button.right * scale), (int) (button.bottom * scale)));
        }
    }

    /**
     * The verdict from the filters of the offer's platform:
     * BLOQUEADO with a blocked word; RECHAZAR below the minimum fare, above the fare ceiling, past
     * the pickup maximum, with stops when they are avoided, or below inDrive's minimum rating;
     * then the km goal (DiDi's short trips up to the cut-off fare use their own km goal) and the
     * hourly goal, when on: all met ACEPTAR, none met RECHAZAR; one of two met HUECO (ACEPTAR in
     * DiDi's mixed mode), and HUECO when a goal cannot be measured (distance or time unread).
     */
    public static Verdict judge(DatosViaje trip, PrefsManager prefs) {
        Plataforma p = trip.getPlataforma();
        double tarifa = trip.getTarifa();
        if (trip.getPalabraBloqueada() != null) return Verdict.BLOQUEADO;
        if (prefs.isTarifaMinimaActiva(p) && tarifa < prefs.getTarifaMinima(p)) return Verdict.RECHAZAR;
        if (prefs.isTechoActivo(p) && tarifa > prefs.getTecho(p)) return Verdict.RECHAZAR;
        if (prefs.isPickupMaximoActivo(p) && trip.getKmAlCliente() > prefs.getPickupMaximo(p)) return Verdict.RECHAZAR;
        if (prefs.isEvitarParadas(p) && trip.getTieneParada()) return Verdict.RECHAZAR;
        if (p == Plataforma.INDRIVE
                && prefs.preferences.getBoolean(PrefsManager.keyFor("rating_minimo_activo", p), true)
                && trip.getRating() < number(prefs.preferences.getString(PrefsManager.keyFor("rating_minimo", p), "0.0"), 0.0)) {
            return Verdict.RECHAZAR;
        }
        boolean kmOn = prefs.isFiltroKmActivo(p);
        boolean hourOn = prefs.isFiltroHoraActivo(p);
        if ((kmOn && trip.getPrecioPorKm() <= 0.0) || (hourOn && trip.getPrecioPorHora() <= 0.0)) return Verdict.HUECO;
        double metaKm = prefs.getMetaKm(p);
        if (prefs.isViajesCortosActivo(p)
                && tarifa <= number(prefs.preferences.getString("tarifa_corte_viajes_cortos", "50.00"), 50.0)) {
            metaKm = number(prefs.preferences.getString("meta_km_viajes_cortos", "10.00"), 10.0);
        }
        boolean kmMet = !kmOn || trip.getPrecioPorKm() >= metaKm;
        boolean hourMet = !hourOn || trip.getPrecioPorHora() >= prefs.getMetaHora(p);
        if (kmMet && hourMet) return Verdict.ACEPTAR;
        if (kmOn && hourOn && (kmMet || hourMet)) {
            return p == Plataforma.DIDI && prefs.preferences.getBoolean("modo_mixto_activo", false) ? Verdict.ACEPTAR : Verdict.HUECO;
        }
        return Verdict.RECHAZAR;
    }

    private static double number(String text, double fallback) {
        Double value = text != null ? StringParsing.parseDoubleOrNull(text) : null;
        return value != null ? value : fallback;
    }
}
