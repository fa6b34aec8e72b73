package app.compat;

import java.util.Iterator;

/**
 * The ints from start (inclusive) to end (exclusive); empty when end <= start.
 */
public final class IntIndexRange implements Iterable<Integer> {
    public final int start;
    public final int end;

    public IntIndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final Iterator<Integer> iterator() {
        return new IntIndexIterator(start, end);
    }
}
