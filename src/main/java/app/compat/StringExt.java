package app.compat;

public final class StringExt {
    private StringExt() {
    }

    public static boolean isEmptyText(CharSequence text) {
        return text.length() == 0;
    }

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
