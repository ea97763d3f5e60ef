package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Gives the values of an entry iterator; remove goes to that iterator.
 */
public final class EntryValueIterator implements Iterator {
    public final Iterator entries;

    public EntryValueIterator(Iterator iterator) {
        this.entries = iterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return ((Map.Entry) this.entries.next()).getValue();
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.entries.remove();
    }
}
