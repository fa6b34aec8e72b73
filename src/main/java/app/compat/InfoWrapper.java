package app.compat;

/**
 * Wraps an input content info (kind 1) or another wrapper of it (kind 2).
 */
public final class InfoWrapper {
    public final Object target;
    public final int kind;

    public InfoWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
