package app.compat;

/**
 * A flag that is held while its task runs.
 */
public final class ReentrantGuard {
    public volatile boolean held;

    /**
     * Only clears the flag. Setting it is up to the code that runs the task.
     */
    public final void release() {
        held = false;
    }
}
