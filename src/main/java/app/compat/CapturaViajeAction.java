package app.compat;

import android.graphics.Bitmap;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;

/**
 * Encola en el handler del grabador el procesamiento de los datos de viaje
 * recibidos, junto con su índice y la captura.
 */
public final class CapturaViajeAction implements UnaryFunction {

    public final GrabadorPantalla capturer;

    public final int index;

    public final Bitmap bitmap;

    public CapturaViajeAction(GrabadorPantalla capturer, int index, Bitmap bitmap) {
        this.capturer = capturer;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object tripData) {
        capturer.mainHandler.post(new OfferProcessor(capturer,
                (DatosViaje) tripData, index, bitmap));
        return NoResult.INSTANCE;
    }
}
