package app.compat;

public final class StringExt {
    private StringExt() {
    }

    public static boolean isEmptyText(CharSequence text) {
        return text.length() == 0;
    }
}
