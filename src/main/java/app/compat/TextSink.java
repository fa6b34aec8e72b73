package app.compat;

/**
 * Collects the texts it is given, one per line.
 */
public final class TextSink {
    public final StringBuilder lines = new StringBuilder();

    public final void accept(String value) {
        lines.append(value).append('\n');
    }
}
