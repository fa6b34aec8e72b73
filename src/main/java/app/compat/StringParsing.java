package app.compat;

public final class StringParsing {
    private StringParsing() {
    }

    // Como toDoubleOrNull de Kotlin: null si el texto no es un número.
    public static Double parseDoubleOrNull(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
