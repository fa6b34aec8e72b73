package app.compat;

/**
 * Marks the constructor of the pending-view task (task 0).
 */
public final class TaskMarker {
}
