package app.compat;

public final class LazyDelegate implements ValueProvider {
    public volatile ValueProvider factory;
    public volatile Object value;

    public LazyDelegate(ValueProvider factory) {
        this.factory = factory;
        this.value = UNINITIALIZED;
    }

    @Override
    public final Object get() {
        Object v1 = value;
        Object uninitialized = UNINITIALIZED;
        if (v1 != uninitialized) {
            return v1;
        }
        synchronized (this) {
            Object v2 = value;
            if (v2 != uninitialized) {
                return v2;
            }
            Object newValue = factory.get();
            value = newValue;
            factory = null;
            return newValue;
        }
    }

    public static final Object UNINITIALIZED = new Object();
}
