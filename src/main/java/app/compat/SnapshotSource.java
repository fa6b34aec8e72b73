package app.compat;

/**
 * What a snapshot was taken of.
 */
public interface SnapshotSource {
}
