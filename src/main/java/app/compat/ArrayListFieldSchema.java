/*
 * Manages list-valued fields of a message that are read and written at a raw memory offset through
 * UnsafeUtil. It can freeze a list, merge another message's list into it, or hand out a list that
 * may be changed. Each list carries a mutable flag, and a list whose flag is false is replaced by
 * a mutable copy before any write.
 */
package app.compat;

import java.util.List;

public final class ArrayListFieldSchema extends FieldSchema {
    @Override
    public final void makeImmutable(long offset, Object message) {
        ((ListMutability) UnsafeUtil.accessor.getObject(offset, message)).mutable = false;
    }

    @Override
    public final void mergeList(Object message, long offset, Object other) {
        MemoryAccessor memoryAccessor = UnsafeUtil.accessor;
        ProtoList protoList = (ProtoList) memoryAccessor.getObject(offset, message);
        ProtoList otherList = (ProtoList) memoryAccessor.getObject(offset, other);
        int size = protoList.size();
        int otherSize = otherList.size();
        // When both lists have elements they are combined. When this side is empty, the other
        // message's list object itself is stored, so the two messages then share it.
        if (size > 0 && otherSize > 0) {
            // An immutable list is copied before the other list is appended.
            if (!((ListMutability) protoList).mutable) {
                protoList = protoList.mutableCopyWithCapacity(otherSize + size);
            }
            protoList.addAll(otherList);
        }
        if (size > 0) {
            otherList = protoList;
        }
        UnsafeUtil.putObject(message, offset, otherList);
    }

    @Override
    public final List getMutableList(long offset, Object message) {
        ProtoList protoList = (ProtoList) UnsafeUtil.accessor.getObject(offset, message);
        if (!((ListMutability) protoList).mutable) {
            int size = protoList.size();
            // An empty list gets capacity 10, otherwise double its size; for example, 6 elements
            // give a copy with capacity 12. The copy is written back so later calls find a mutable
            // list.
            protoList = protoList.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeUtil.putObject(message, offset, protoList);
        }
        return protoList;
    }
}
