package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Insertion-ordered map kept in two parallel arrays; keys are found by a linear scan.
 */
public final class CompactMap extends AbstractMap {
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    /**
     * The storage is always compact, so there is no delegate map.
     */
    public final Map delegateOrNull() {
        return null;
    }

    public final int indexOfKey(Object key) {
        for (int i = 0; i < this.size; i++) {
            if (Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public final Object keyAt(int index) {
        return this.keys[index];
    }

    public final Object valueAt(int index) {
        return this.values[index];
    }

    /**
     * Removes the slot at index, moving the later slots down so the order is kept, and returns
     * its value.
     */
    public final Object removeAt(int index) {
        Object old = this.values[index];
        int moved = this.size - index - 1;
        System.arraycopy(this.keys, index + 1, this.keys, index, moved);
        System.arraycopy(this.values, index + 1, this.values, index, moved);
        this.size--;
        this.keys[this.size] = null;
        this.values[this.size] = null;
        return old;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? this.values[index] : null;
    }

    /**
     * A present key keeps its slot and gets the new value; a new key is appended.
     */
    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        if (this.size == this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, this.size * 2);
            this.values = Arrays.copyOf(this.values, this.size * 2);
        }
        this.keys[this.size] = key;
        this.values[this.size] = value;
        this.size++;
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        Arrays.fill(this.keys, 0, this.size, null);
        Arrays.fill(this.values, 0, this.size, null);
        this.size = 0;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return new MapView(new ArrayCollections(this), 0);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set keySet() {
        return new MapView(new ArrayCollections(this), 1);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        return new MapValues(this);
    }
}
