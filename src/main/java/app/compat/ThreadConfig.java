package app.compat;

import android.os.StrictMode;

/**
 * The priority and the StrictMode policy a worker thread runs with.
 */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
