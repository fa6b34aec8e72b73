package app.compat;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future completed once: the first value set wins.
 */
public abstract class FutureBase {
    public static final Object NULL = new Object();
    public static final AtomicHelper HELPER = new AtomicHelper();

    public volatile Object value;

    /** A failure stored as the value. */
    public static final class Failure {
    }

    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<FutureBase, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "value");

        public final boolean casValue(FutureBase future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    public static void complete(FutureBase future) {
        synchronized (future) {
            future.notifyAll();
        }
    }
}
