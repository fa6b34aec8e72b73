package app.compat;

import java.util.ArrayList;
import java.util.List;

/**
 * Providers queued until the set is resolved; afterwards their values are added directly.
 */
public final class PendingValues {
    public final List<ValueProvider> pending = new ArrayList<>();
    /**
     * Null while providers are still queued in pending.
     */
    public List<Object> resolved;
}
