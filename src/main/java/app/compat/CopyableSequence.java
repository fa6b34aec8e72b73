package app.compat;

public interface CopyableSequence {
    SequenceSource getSource();
}
