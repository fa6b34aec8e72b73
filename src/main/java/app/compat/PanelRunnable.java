package app.compat;

/**
 * 3: hides the time-warning panel when its time is up.
 */
public final class PanelRunnable implements Runnable {
    public final TimeWarningPanel panel;
    public final int kind;

    public PanelRunnable(TimeWarningPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 3 does nothing when run.
        if (kind == 3) panel.hide();
    }
}
