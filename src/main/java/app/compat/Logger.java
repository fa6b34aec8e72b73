package app.compat;

/**
 * Precondition failures of the bundled library code.
 */
public final class Logger {
    private Logger() {
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
