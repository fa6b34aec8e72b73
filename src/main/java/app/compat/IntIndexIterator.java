package app.compat;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntIndexIterator implements Iterator<Integer> {
    private int next;
    private final int end;

    public IntIndexIterator(int start, int end) {
        this.next = start;
        this.end = end;
    }

    @Override
    public final boolean hasNext() {
        return next < end;
    }

    public final int nextInt() {
        if (next >= end) {
            throw new NoSuchElementException();
        }
        return next++;
    }

    @Override
    public final Integer next() {
        return nextInt();
    }
}
