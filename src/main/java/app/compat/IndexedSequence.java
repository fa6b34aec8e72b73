package app.compat;

/**
 * A sequence read by position.
 */
public interface IndexedSequence {
}
