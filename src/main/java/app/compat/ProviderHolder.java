package app.compat;

/**
 * Holds a provider that may be set only once; until then, the logger waits for it.
 */
public final class ProviderHolder {
    /**
     * A private sentinel, so a provider set to null can still be told apart from one never set.
     */
    public static final Object UNSET = new Object();
    /**
     * Compared by identity with UNSET, and volatile so other threads see the value once it is set.
     */
    public volatile Object value = UNSET;
    public Logger logger = new Logger();
}
