package app.compat;

/**
 * Holds one sequence source; copy gives another holder of the same class with the same source.
 */
public abstract class SequenceWrapper implements Cloneable {
    public final SequenceSource source;

    public SequenceWrapper(SequenceSource source) {
        this.source = source;
    }

    /**
     * The clone is shallow, so the copy shares the same source. The class is Cloneable, so the
     * AssertionError cannot be reached.
     */
    public final Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
