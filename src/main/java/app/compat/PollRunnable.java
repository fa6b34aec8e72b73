package app.compat;

import java.util.Locale;

/**
 * 8: every second, while the scan screen has its views, shows the time worked today and repaints
 * the screen (the capture service may have started or stopped).
 */
public final class PollRunnable implements Runnable {
    public final ScanControlFragment fragment;
    public final int kind;

    public PollRunnable(ScanControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Ends the loop once the views are gone: with no repost, the poll stops with the view.
        if (fragment.binding == null) return;
        fragment.binding.workCounter.setText(formatWorked(fragment.prefs.getSecondsWorkedToday()));
        fragment.refreshUi();
        fragment.handler.postDelayed(this, 1000L);
    }

    public static String formatWorked(long seconds) {
        // Hours do not wrap at 24. 3725 seconds give 1:02:05, and 90000 give 25:00:00.
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
