package app.compat;

import java.util.List;

public final class ArrayListFieldSchema extends FieldSchema {
    @Override
    public final void makeImmutable(long j, Object obj) {
        ((ListMutability) (ProtoList) UnsafeUtil.accessor.getObject(j, obj)).mutable = false;
    }

    @Override
    public final void mergeList(Object obj, long j, Object obj2) {
        MemoryAccessor memoryAccessor = UnsafeUtil.accessor;
        ProtoList protoList = (ProtoList) memoryAccessor.getObject(j, obj);
        ProtoList protoList2 = (ProtoList) memoryAccessor.getObject(j, obj2);
        int size = protoList.size();
        int size2 = protoList2.size();
        // The lists are concatenated only when both are non-empty. An immutable target is first
        // copied with room for both.
        if (size > 0 && size2 > 0) {
            // An immutable list is copied before the other list is appended.
            if (!((ListMutability) protoList).mutable) {
                protoList = protoList.mutableCopyWithCapacity(size2 + size);
            }
            protoList.addAll(protoList2);
        }
        // If the target is empty, the source list object itself is stored, so both messages then
        // refer to the same list.
        if (size > 0) {
            protoList2 = protoList;
        }
        UnsafeUtil.putObject(obj, j, protoList2);
    }

    @Override
    public final List getMutableList(long j, Object obj) {
        ProtoList protoList = (ProtoList) UnsafeUtil.accessor.getObject(j, obj);
        if (!((ListMutability) protoList).mutable) {
            int size = protoList.size();
            // Copy capacity is 10 for an empty list, otherwise double the size. For example, 4
            // elements gives capacity 8.
            protoList = protoList.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeUtil.putObject(obj, j, protoList);
        }
        return protoList;
    }
}
