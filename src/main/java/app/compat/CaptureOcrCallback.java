package app.compat;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;

import java.util.List;

/**
 * Receives the offers read from a full capture: each goes to its OfferProcessor (through
 * CapturaViajeAction) with its accept box moved back to frame rows; no offer clears the overlay.
 */
public final class CaptureOcrCallback implements UnaryFunction {
    public final GrabadorPantalla service;
    public final int cropOffset;
    public final Bitmap bitmap;

    public CaptureOcrCallback(GrabadorPantalla service, int cropOffset, Bitmap bitmap) {
        this.service = service;
        this.cropOffset = cropOffset;
        this.bitmap = bitmap;
    }

    @Override
    public Object invoke(Object result) {
        try {
            List offers = (List) result;
            if (offers.isEmpty()) {
                new CapturaViajeAction(service, 0, bitmap).invoke(null);
            }
            for (int index = 0; index < offers.size(); index++) {
                DatosViaje offer = (DatosViaje) offers.get(index);
                Rect button = offer.getRectBotonAceptar();
                if (button != null) button.offset(0, cropOffset);
                new CapturaViajeAction(service, index, bitmap).invoke(offer);
            }
        } finally {
            service.capturing.set(false);
        }
        return NoResult.INSTANCE;
    }
}
