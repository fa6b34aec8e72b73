package app.compat;

import java.util.List;

/**
 * A repeated field's list: it can hand out a mutable copy with room for more elements.
 */
public interface ProtoList extends List<Object> {
    /**
     * Returns a mutable list holding this list's elements, with room for capacity of them.
     */
    ProtoList mutableCopyWithCapacity(int capacity);
}
