package app.compat;

import java.util.AbstractList;

/**
 * The shared empty list.
 */
public final class EmptyListImpl extends AbstractList<Object> {
    public static final EmptyListImpl INSTANCE = new EmptyListImpl();

    private EmptyListImpl() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
