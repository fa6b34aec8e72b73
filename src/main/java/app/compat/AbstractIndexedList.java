/*
 * Declares an abstract random-access list whose subclasses must accept a long offset and an int
 * position.
 */
package app.compat;

import java.util.RandomAccess;

public abstract class AbstractIndexedList extends BaseList implements RandomAccess, IndexedSequence {
    public abstract void setOffset(long offset);

    public abstract void setPosition(int position);
}
