package app.compat;

/**
 * The state of a view whose superclass saved nothing.
 */
public final class EmptyState extends SavedStateBase {
}
