package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a CompactMap's compact storage in insertion order: kind 2 gives the values, any other
 * kind the keys. remove drops the last slot given.
 */
public final class CompactMapIterator implements Iterator {
    public final CompactMap map;
    public final int kind;
    public int index;

    public CompactMapIterator(CompactMap compactMap, int kind) {
        this.map = compactMap;
        this.kind = kind;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.map.size();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.index++;
        return this.kind == 2 ? this.map.valueAt(i) : this.map.keyAt(i);
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.map.removeAt(--this.index);
    }
}
