package app.compat;

/**
 * Holds one snapshot source; copySnapshot gives another holder of the same class and source.
 */
public abstract class BaseSnapshot implements Cloneable {
    public final SnapshotSource source;

    public BaseSnapshot(SnapshotSource source) {
        this.source = source;
    }

    public final Object copySnapshot() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
