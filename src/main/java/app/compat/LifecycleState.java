/*
 * Lifecycle states declared in order from DESTROYED to RESUMED, so their ordinals rise in that
 * order.
 */
package app.compat;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
