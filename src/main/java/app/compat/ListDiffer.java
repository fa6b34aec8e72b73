package app.compat;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds an adapter's list; a new list is compared with the old one in the background (DiffTask)
 * and only the latest one (by generation) is applied.
 */
public final class ListDiffer {
    public final ListUpdateNotifier updateCallback;
    public final Config config = new Config(Executors.newSingleThreadExecutor());
    public int generation;
    public List list;
    public List readOnlyList = Collections.emptyList();
    public Runnable listener;

    public ListDiffer(ListUpdateNotifier updateCallback) {
        this.updateCallback = updateCallback;
    }

    /** Where the comparison runs. */
    public static final class Config {
        public final Object backgroundExecutor;

        public Config(Executor backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
        }
    }

    public final void notifyListChanged() {
        if (listener != null) listener.run();
    }
}
