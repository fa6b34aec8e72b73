package app.compat;

/**
 * Fields a message did not know: count of them, each tag (field number and wire type) and value.
 */
public final class UnknownFieldSet {
    public final int count;
    public final int[] tags;
    public final Object[] values;

    public UnknownFieldSet(int count, int[] tags, Object[] values) {
        this.count = count;
        this.tags = tags;
        this.values = values;
    }
}
