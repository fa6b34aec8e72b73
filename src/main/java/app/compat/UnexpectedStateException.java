package app.compat;

/**
 * Thrown when a switch meets a value it does not handle.
 */
public final class UnexpectedStateException extends RuntimeException {
}
