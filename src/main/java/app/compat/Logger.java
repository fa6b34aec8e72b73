package app.compat;

import android.util.Log;

/**
 * Precondition failures of the bundled library code.
 */
public final class Logger {
    Logger() {
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        Log.w("ObmeDor", message);
    }
}
