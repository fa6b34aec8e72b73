package app.compat;

import android.content.Context;
import android.util.Log;

/**
 * Writes a failure of the capture pipeline to the log under its key.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Context context, String key, Throwable error) {
        Log.e("ObmeDor", context.getPackageName() + ": " + key, error);
    }
}
