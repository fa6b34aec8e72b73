package app.compat;

import android.util.Log;

/**
 * Usage events; they are written to the log.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(EventParam... params) {
        StringBuilder line = new StringBuilder("overlay");
        for (EventParam param : params) {
            line.append(' ').append(param.first).append('=').append(param.second);
        }
        Log.i("ObmeDorAnalytics", line.toString());
    }
}
