package app.compat;

public final class MathUtils {
    private MathUtils() {
    }

    // Redondeo al entero más cercano; NaN no tiene entero.
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
    }
}
