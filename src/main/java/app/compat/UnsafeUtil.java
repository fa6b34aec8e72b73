package app.compat;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeUtil {
    public static final MemoryAccessor accessor = new MemoryAccessor(loadUnsafe());

    private UnsafeUtil() {
    }

    public static void putObject(Object target, long offset, Object value) {
        accessor.unsafe.putObject(target, offset, value);
    }

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
