package com.obmedor.plus.camara;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Servicio de la dashcam: guarda los clips cifrados en files/dashcam.
 */
public final class ServicioCamara extends Service {

    /** Carpeta de los clips cifrados (.mp4.enc). */
    public File dashcamDir;

    @Override
    public void onCreate() {
        super.onCreate();
        dashcamDir = new File(getFilesDir(), "dashcam");
        dashcamDir.mkdirs();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
