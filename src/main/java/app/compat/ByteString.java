package app.compat;

/**
 * An immutable run of bytes; two are equal when they hold the same bytes.
 */
public abstract class ByteString {
    public static final ByteString EMPTY = new LiteralByteString(new byte[0]);

    public abstract byte byteAt(int index);

    public abstract int size();

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ByteString) || ((ByteString) other).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (byteAt(i) != ((ByteString) other).byteAt(i)) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = size();
        for (int i = 0; i < size(); i++) h = h * 31 + byteAt(i);
        return h;
    }
}
