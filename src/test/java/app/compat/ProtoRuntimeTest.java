package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import sun.misc.Unsafe;

public class ProtoRuntimeTest {
    static class Holder {
        Object items;
    }

    /**
     * The schema works on raw field offsets, so the test gets one through Unsafe.
     */
    private static long itemsOffset() throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return ((Unsafe) theUnsafe.get(null)).objectFieldOffset(Holder.class.getDeclaredField("items"));
    }

    private static ListMutability list(Object... values) {
        ListMutability l = new ListMutability(values.length);
        l.addAll(Arrays.asList(values));
        return l;
    }

    @Test
    public void listFieldsAreCopiedBeforeChangeAndMergedByOffset() throws Exception {
        long offset = itemsOffset();
        ArrayListFieldSchema schema = new ArrayListFieldSchema();
        Holder a = new Holder();
        a.items = list("x", "y");
        schema.makeImmutable(offset, a);
        // Once made immutable, the list rejects changes.
        assertThrows(UnsupportedOperationException.class, () -> ((List) a.items).add("z"));
        // getMutableList writes a mutable copy with the old items back into the field, and returns
        // that same list on later calls.
        List mutable = schema.getMutableList(offset, a);
        mutable.add("z");
        assertSame(mutable, a.items);
        assertSame(mutable, schema.getMutableList(offset, a));
        assertEquals(Arrays.asList("x", "y", "z"), a.items);

        Holder b = new Holder();
        b.items = list("w");
        ((ListMutability) b.items).mutable = false;
        // Merging appends the source's items after the target's and leaves the target's list
        // mutable.
        schema.mergeList(b, offset, a);
        assertEquals(Arrays.asList("w", "x", "y", "z"), b.items);
        assertTrue(((ListMutability) b.items).mutable);

        Holder empty = new Holder();
        empty.items = list();
        schema.mergeList(empty, offset, a);
        // An empty target takes the source's list instance itself.
        assertSame(a.items, empty.items);
        Object before = a.items;
        Holder none = new Holder();
        none.items = list();
        schema.mergeList(a, offset, none);
        // An empty source leaves the target's list instance untouched.
        assertSame(before, a.items);
    }

    public static class Inner extends ProtoMessage {
        private int depth = 2;
        public int getDepth() { return depth; }
        public void setDepth(int d) { depth = d; }
    }

    public static class Sample extends ProtoMessage {
        public String getTitle() { return "dice \"hola\"\n\u00e9"; }
        public void setTitle(String t) { }
        public int getCount() { return 0; }
        public void setCount(int c) { }
        public boolean getActive() { return true; }
        public void setActive(boolean a) { }
        public Inner getChild() { return new Inner(); }
        public void setChild(Inner c) { }
        public boolean hasChild() { return true; }
        public List getTagsList() { return Arrays.asList("a", "b"); }
        public Map getLabelsMap() { Map<String, Integer> m = new LinkedHashMap<>(); m.put("k", 1); return m; }
        public ByteString getRaw() { return ByteString.EMPTY; }
        public void setRaw(ByteString r) { }
    }

    @Test
    public void textFormatPrintsSetFieldsNestedBlocksAndUnknownFields() {
        Sample message = new Sample();
        // Tag 82 >> 3 = 10, which is the field number printed for the unknown field.
        message.unknownFields = new UnknownFieldSet(1, new int[]{82}, new Object[]{7});
        StringBuilder out = new StringBuilder();
        TextFormatPrinter.printMessage(message, out, 0);
        // Fields print sorted by name, followed by unknown fields. Count 0 and the empty raw bytes
        // are left out, nested blocks indent two spaces, and é prints as its UTF-8 bytes in octal.
        assertEquals("\nactive: true"
                + "\nchild {\n  depth: 2\n}"
                + "\nlabels {\n  key: \"k\"\n  value: 1\n}"
                + "\ntags: \"a\"\ntags: \"b\""
                + "\ntitle: \"dice \\\"hola\\\"\\n\\303\\251\""
                + "\n10: 7", out.toString());
    }

    @Test
    public void lazyValuesAreComputedOnceAndServicesCloseTheirClient() {
        int[] calls = {0};
        LazyDelegate lazy = new LazyDelegate(() -> ++calls[0]);
        assertEquals(1, lazy.get());
        assertEquals(1, lazy.get());
        // The supplier runs only on the first get.
        assertEquals(1, calls[0]);

        boolean[] closed = {false};
        ClosableServices services = new ClosableServices();
        services.clientProvider = () -> (SessionClient) () -> closed[0] = true;
        // close() closes the client that the provider returns.
        services.close();
        assertTrue(closed[0]);

        // With no encoder for the type, the fallback throws an error naming the class.
        EncoderException error = assertThrows(EncoderException.class, () -> FallbackEncoder.INSTANCE.encode(new StringBuilder(), null));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", error.getMessage());
    }
}
