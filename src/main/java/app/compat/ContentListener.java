package app.compat;

/**
 * The receiver of a view's committed content, held for its input connection.
 */
public final class ContentListener {
    public final Object target;

    public ContentListener(Object target) {
        this.target = target;
    }
}
