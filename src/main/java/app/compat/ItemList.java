package app.compat;

import java.util.ArrayList;

/**
 * A growing list that keeps its item count in a field.
 */
public final class ItemList extends ArrayList<Object> {
    public int count;

    public ItemList(int capacity) {
        super(capacity);
    }

    @Override
    public boolean add(Object item) {
        count++;
        return super.add(item);
    }
}
