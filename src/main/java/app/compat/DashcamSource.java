/*
 * Adds no members of its own; it only extends BaseCallback under this name.
 */
package app.compat;

public interface DashcamSource extends BaseCallback {
}
