package app.compat;

import com.obmedor.plus.capture.GrabadorPantalla;

/**
 * 0: 60 s after create, runs the startup check; 1: the periodic capture, which also checks the
 * time warning and repeats while the virtual display exists; 2: 2 s after the virtual display,
 * starts the periodic capture and the OCR pattern download.
 */
public final class ServiceTask implements Runnable {
    public final GrabadorPantalla service;
    public final int kind;

    public ServiceTask(GrabadorPantalla service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                service.startupCheck.run();
                break;
            case 1:
                if (service.virtualDisplay == null) return;
                service.requestCapture("periodica");
                service.timeWarning.check(service.prefsManager);
                service.captureHandler.postDelayed(this, service.getCaptureDelay());
                break;
            default:
                service.captureHandler.post(service.captureTask);
                // Scanning starts: the OCR patterns are fetched from the app's server.
                new Thread(new TaskDispatcher(17, service, new ResultCallback("patrones_ocr"))).start();
                break;
        }
    }
}
