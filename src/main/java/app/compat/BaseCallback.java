package app.compat;

/**
 * Base of the callback contracts; it adds no members.
 */
public interface BaseCallback {
}
