package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks one column of array-backed collections in index order; remove drops the last slot given.
 */
public final class IndexIterator implements Iterator {
    public final ArrayCollections collections;
    public final int column;
    public int index;

    public IndexIterator(ArrayCollections arrayCollections, int column) {
        this.collections = arrayCollections;
        this.column = column;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.collections.getSize();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.collections.elementAt(this.index++, this.column);
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.collections.removeAt(--this.index);
    }
}
