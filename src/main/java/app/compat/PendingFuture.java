package app.compat;

/**
 * The future a TaskSource completes.
 */
public final class PendingFuture extends FutureBase {
}
