/*
 * Wraps a callback and a fixed boolean as a Runnable; running it passes that boolean to the
 * callback's onResult.
 */
package app.compat;

public final class BooleanNotifier implements Runnable {
    public final ResultCallback callback;
    public final boolean value;

    public BooleanNotifier(ResultCallback resultCallback, boolean value) {
        this.callback = resultCallback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.value);
    }
}
