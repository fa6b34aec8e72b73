package app.compat;

import androidx.annotation.NonNull;

public final class CloneableSnapshot extends BaseSnapshot implements Snapshotable {
    public CloneableSnapshot(@NonNull SnapshotSource source) {
        super(source);
    }

    @Override
    @NonNull
    public final SnapshotSource getSource() {
        return source;
    }

    @Override
    @NonNull
    public final Object clone() {
        return copySnapshot();
    }
}
