/*
 * An AbstractSet over a growable array. add rejects duplicates by a linear scan, appends, and
 * doubles the array when it is full. Iteration and removal go through ArrayCollections and
 * IndexIterator, which use indexOf, elementAt and removeAt by position.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Set kept in one array in insertion order; elements are found by a linear scan.
 */
public final class CompactSet extends AbstractSet {
    /**
     * Starts with room for 4 and doubles when full (4, 8, 16, …); slots at size and beyond hold
     * null.
     */
    public Object[] elements = new Object[4];
    public int size;

    public final int indexOf(Object obj) {
        for (int i = 0; i < this.size; i++) {
            if (Objects.equals(this.elements[i], obj)) {
                return i;
            }
        }
        return -1;
    }

    public final Object elementAt(int index) {
        return this.elements[index];
    }

    public final void removeAt(int index) {
        this.size--;
        // After the decrement, size - index is the count of slots past index; e.g. size 5, index
        // 1: size becomes 4, slots 2..4 move to 1..3, and slot 4 is cleared.
        System.arraycopy(this.elements, index + 1, this.elements, index, this.size - index);
        this.elements[this.size] = null;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean add(Object obj) {
        // A duplicate, including a second null, leaves the set unchanged.
        if (indexOf(obj) >= 0) {
            return false;
        }
        if (this.size == this.elements.length) {
            this.elements = Arrays.copyOf(this.elements, this.size * 2);
        }
        this.elements[this.size++] = obj;
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final void clear() {
        // Only the used slots are cleared; the array keeps its capacity.
        Arrays.fill(this.elements, 0, this.size, null);
        this.size = 0;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return this.size;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final Iterator iterator() {
        return new IndexIterator(new ArrayCollections(this), 0);
    }
}
