package app.compat;

/**
 * Where a sequence takes its elements from.
 */
public interface SequenceSource {
}
