/*
 * Each call to next builds a new immutable entry from columns 0 and 1 at one index. The entry is a
 * snapshot: setValue on it throws, and later changes to the collection do not show in it.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of array-backed collections in index order; remove drops the last entry given.
 */
public final class EntryIterator implements Iterator {
    public final ArrayCollections collections;
    public int index;

    public EntryIterator(ArrayCollections arrayCollections) {
        this.collections = arrayCollections;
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
        int i = this.index++;
        // For a CompactSet both columns give the same element, so the key and the value are equal.
        return new AbstractMap.SimpleImmutableEntry(this.collections.elementAt(i, 0), this.collections.elementAt(i, 1));
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Stepping back first makes the next call to next return the element that slid into the
        // removed slot.
        this.collections.removeAt(--this.index);
    }
}
