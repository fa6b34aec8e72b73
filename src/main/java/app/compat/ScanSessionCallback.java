package app.compat;

/**
 * 2: the capture service started or stopped; the scan screen repaints on the main thread.
 */
public final class ScanSessionCallback extends CallbackFunction {
    public ScanSessionCallback(ScanControlFragment fragment, int kind) {
        super(fragment, kind);
    }

    @Override
    public Object invoke() {
        ScanControlFragment fragment = (ScanControlFragment) owner;
        // The poll is restarted, not doubled: it reposts itself every second.
        fragment.handler.removeCallbacks(fragment.pollRunnable);
        // Posted rather than run here, so the repaint happens on the handler's thread whatever
        // thread calls back.
        fragment.handler.post(fragment.pollRunnable);
        return NoResult.INSTANCE;
    }
}
