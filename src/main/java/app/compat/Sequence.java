/*
 * Sequence over a SequenceSource whose clone() delegates to copy() and whose getSource returns the
 * inherited source.
 */
package app.compat;

public final class Sequence extends SequenceWrapper implements CopyableSequence {
    @Override
    public final SequenceSource getSource() {
        return source;
    }

    public Sequence(SequenceSource sequenceSource) {
        super(sequenceSource);
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
