package app.compat;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;

/**
 * Runs the inDrive analysis of a trip again (after a busy capture or a view adjust).
 */
public final class TripRunnable implements Runnable {
    public final GrabadorPantalla service;
    public final DatosViaje trip;
    public final int kind;

    public TripRunnable(GrabadorPantalla service, DatosViaje trip, int kind) {
        this.service = service;
        this.trip = trip;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.analyzeTrip(trip);
    }
}
