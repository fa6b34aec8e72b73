package app.compat;

public final class BooleanNotifier implements Runnable {
    public final ResultCallback callback;
    public final boolean value;

    public BooleanNotifier(ResultCallback resultCallback, boolean value) {
        this.callback = resultCallback;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Boolean boolValueOf = Boolean.valueOf(this.value);
        this.callback.onResult(boolValueOf);
    }
}
