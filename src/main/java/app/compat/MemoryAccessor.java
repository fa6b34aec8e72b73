package app.compat;

import sun.misc.Unsafe;

/**
 * Reads object fields by their offset, as sun.misc.Unsafe gives them.
 */
public final class MemoryAccessor {
    public final Unsafe unsafe;

    public MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public final Object getObject(long offset, Object target) {
        return unsafe.getObject(target, offset);
    }
}
