package app.compat;

/**
 * A value that a callee fills in for its caller.
 */
public final class ObjectHolder {
    public Object value;
}
