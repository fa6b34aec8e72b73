package com.obmedor.plus.camara;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.compat.NotificationBuilder;
import app.compat.TaskDispatcher;

import java.io.File;

/**
 * Servicio de la dashcam: graba clips con la cámara trasera y entrega cada clip terminado a
 * TaskDispatcher 19, que lo cifra en files/dashcam. Los errores llegan al usuario como aviso.
 */
public final class ServicioCamara extends Service {

    /** Duración máxima de un clip; al llegar a ella empieza el siguiente. */
    public static final int DURACION_CLIP_MS = 3 * 60 * 1000;

    /** Carpeta de los clips cifrados (.mp4.enc). */
    public File dashcamDir;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Camera camera;
    public MediaRecorder recorder;
    public File currentClip;

    @Override
    public void onCreate() {
        super.onCreate();
        dashcamDir = new File(getFilesDir(), "dashcam");
        dashcamDir.mkdirs();
        NotificationBuilder builder = new NotificationBuilder(this, "canal_camara");
        builder.title = NotificationBuilder.limitLength("Dashcam activa");
        builder.text = NotificationBuilder.limitLength("Grabando en segundo plano");
        builder.notification.icon = android.R.drawable.ic_menu_camera;
        startForeground(2, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (recorder == null) startClip();
        return START_STICKY;
    }

    /** Empieza un clip nuevo en la caché; un fallo se avisa y detiene el servicio. */
    public final void startClip() {
        try {
            if (camera == null) camera = Camera.open();
            camera.unlock();
            currentClip = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".mp4");
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(1280, 720);
            recorder.setVideoEncodingBitRate(4_000_000);
            recorder.setOutputFile(currentClip.getPath());
            recorder.setMaxDuration(DURACION_CLIP_MS);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    finishClip();
                    startClip();
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            mainHandler.post(new TaskDispatcher(20, this, "Dashcam: no se pudo grabar (" + e.getMessage() + ")"));
            stopSelf();
        }
    }

    /** Cierra el clip en curso y lo manda a cifrar; el original sin cifrar se borra después. */
    public final void finishClip() {
        File clip = currentClip;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A clip stopped right after starting has no frames and is dropped.
            clip.delete();
            clip = null;
        }
        releaseRecorder();
        if (clip != null) {
            File finished = clip;
            new Thread(() -> {
                new TaskDispatcher(19, this, finished).run();
                finished.delete();
            }).start();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        currentClip = null;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) finishClip();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
