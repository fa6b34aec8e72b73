package app.compat;

import java.util.Objects;

/**
 * Small runtime helpers the app's code calls by name.
 */
public final class AppUtils {
    private AppUtils() {
    }

    // Igualdad segura ante null (fechas, textos).
    public static boolean sameDate(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
