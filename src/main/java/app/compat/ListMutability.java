package app.compat;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A repeated field's list that can be frozen: once mutable is false, every change throws.
 */
public class ListMutability extends AbstractList<Object> implements ProtoList, RandomAccess {
    public boolean mutable = true;
    private final ArrayList<Object> elements;

    public ListMutability(int capacity) {
        this.elements = new ArrayList<>(capacity);
    }

    @Override
    public ProtoList mutableCopyWithCapacity(int capacity) {
        ListMutability copy = new ListMutability(Math.max(capacity, size()));
        copy.elements.addAll(elements);
        return copy;
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        elements.add(index, element);
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return elements.set(index, element);
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        modCount++;
        return elements.remove(index);
    }

    private void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
