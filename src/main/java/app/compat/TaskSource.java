package app.compat;

/**
 * Completes its future with a value or an exception.
 */
public final class TaskSource {
    public final PendingFuture future = new PendingFuture();

    public final boolean setException(Throwable exception) {
        if (FutureBase.HELPER.casValue(future, null, new FutureBase.Failure())) {
            FutureBase.complete(future);
            return true;
        }
        return false;
    }
}
