package app.compat;

import android.graphics.Bitmap;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;

/**
 * Receives the legs read from an inDrive offer's regions and completes the trip with them.
 */
public final class TripOcrCallback implements UnaryFunction {
    public final Bitmap frame;
    public final GrabadorPantalla service;
    public final DatosViaje trip;

    public TripOcrCallback(Bitmap frame, GrabadorPantalla service, DatosViaje trip) {
        this.frame = frame;
        this.service = service;
        this.trip = trip;
    }

    @Override
    public Object invoke(Object result) {
        try {
            DatosViaje legs = (DatosViaje) result;
            DatosViaje completed = legs == null ? trip : new DatosViaje(trip.getTarifa(),
                legs.getKmAlCliente(), legs.getMinAlCliente(), legs.getKmDelViaje(), legs.getMinDelViaje(),
                trip.getPlataforma(), trip.getEsPonTuPrecio(), trip.getRectBotonAceptar(), trip.getTieneParada(),
                trip.getNumParadas(), trip.getPrecioPorKmDirecto(), trip.getRating(), trip.getPalabraBloqueada());
            new CapturaViajeAction(service, 0, frame).invoke(completed);
        } finally {
            service.capturing.set(false);
        }
        return NoResult.INSTANCE;
    }
}
