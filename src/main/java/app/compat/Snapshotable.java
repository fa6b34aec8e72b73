package app.compat;

public interface Snapshotable {
    SnapshotSource getSource();
}
