package app.compat;

import android.media.projection.MediaProjection;

import com.obmedor.plus.capture.GrabadorPantalla;

/**
 * The system stopped the projection: the service stops too.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final GrabadorPantalla service;

    public ProjectionCallback(GrabadorPantalla service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        // Without a projection there are no frames to capture, so the service stops with it.
        service.stopSelf();
    }
}
