/*
 * Presents shared ArrayCollections storage as a java.util.Set and keeps no data of its own. Reads
 * go straight to the storage through getSize, indexOfKey and elementAt(index, column), where
 * column 0 holds keys and column 1 values. In entry mode, addAll is the only working write: it
 * hands each entry to the backing CompactMap or CompactSet, depending on the storage kind. In key
 * mode, elements are removed through removeAt or through the Map that getMap() returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Set view over array-backed collections: mode 0 exposes the entries, any other mode the keys.
 */
public final class MapView implements Set {
    public final int mode;
    /**
     * Shared storage read on every call, so size and contents come from it at call time rather
     * than from a snapshot.
     */
    public final ArrayCollections collections;

    public MapView(ArrayCollections arrayCollections, int mode) {
        this.mode = mode;
        this.collections = arrayCollections;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.mode) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                // The result compares the size before and after the loop, so it is true only if
                // the backing size changed. For example, 2 becoming 3 returns true, while entries
                // that leave it at 2 return false.
                int oldSize = arrayCollections.getSize();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Kind 0 means the backing object is a CompactMap that takes key and value;
                    // any other kind is a CompactSet, so only the key is added and the value is
                    // dropped.
                    switch (arrayCollections.kind) {
                        case 0:
                            CompactMap map = (CompactMap) arrayCollections.backing;
                            map.put(key, value);
                            break;
                        default:
                            CompactSet set = (CompactSet) arrayCollections.backing;
                            set.add(key);
                            break;
                    }
                }
                return oldSize != arrayCollections.getSize();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                arrayCollections.clear();
                return;
            default:
                arrayCollections.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // An entry counts as present only if its key is found and the value in column
                    // 1 matches by identity or equals, so a null value matches only a stored null.
                    int index = arrayCollections.indexOfKey(entry.getKey());
                    if (index >= 0) {
                        Object stored = arrayCollections.elementAt(index, 1);
                        Object value = entry.getValue();
                        if (stored == value || (stored != null && stored.equals(value))) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                // Key mode needs only the key lookup; any object type is accepted without a cast.
                if (arrayCollections.indexOfKey(obj) >= 0) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Each element is checked through contains, so non-entries count as misses.
                    // The loop stops at the first miss, and an empty argument returns true.
                    if (!contains(next)) {
                        return false;
                    }
                }
                return true;
            default:
                // Key mode checks membership against the Map from getMap() instead of indexOfKey,
                // also stopping at the first miss.
                Map map = arrayCollections.getMap();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    if (!map.containsKey(iterator.next())) {
                        return false;
                    }
                }
                return true;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.mode) {
            case 0:
                // Both modes use the same set comparison, which gets this view's own contains and
                // size.
                return ArrayCollections.setEquals(this, obj);
            default:
                return ArrayCollections.setEquals(this, obj);
        }
    }

    @Override
    public final int hashCode() {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                // Follows the Set and Map.Entry hash rule: each entry adds its key hash XOR its
                // value hash, with null counted as 0. For example, entries hashing (3,5) and (4,4)
                // give 6 + 0 = 6. Walking from the last index down does not change the sum.
                int hashCode = 0;
                for (int index = arrayCollections.getSize() - 1; -1 < index; index--) {
                    Object key = arrayCollections.elementAt(index, 0);
                    Object value = arrayCollections.elementAt(index, 1);
                    hashCode += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
                }
                return hashCode;
            default:
                // Key mode sums the column 0 hashes, with null adding 0, which matches the hash of
                // any other Set with equal keys.
                int hash = 0;
                for (int position = arrayCollections.getSize() - 1; -1 < position; position--) {
                    Object element = arrayCollections.elementAt(position, 0);
                    hash += element == null ? 0 : element.hashCode();
                }
                return hash;
        }
    }

    @Override
    public final boolean isEmpty() {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                if (arrayCollections.getSize() == 0) {
                    return true;
                }
                return false;
            default:
                if (arrayCollections.getSize() == 0) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final Iterator iterator() {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                // Entry mode iterates with EntryIterator; key mode walks column 0 by index.
                return new EntryIterator(arrayCollections);
            default:
                return new IndexIterator(arrayCollections, 0);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // A missing key returns false without touching the storage; a found one is removed
                // by its position.
                int index = arrayCollections.indexOfKey(obj);
                if (index >= 0) {
                    arrayCollections.removeAt(index);
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Removal goes through the Map view, and the change is detected by comparing
                // sizes, so keys that are not present are ignored.
                Map map = this.collections.getMap();
                int size = map.size();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    map.remove(it.next());
                }
                return size != map.size();
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                Map map = this.collections.getMap();
                int size = map.size();
                // Removing through the key set iterator's own remove keeps the map from being
                // changed behind the open iterator.
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    if (!collection.contains(it.next())) {
                        it.remove();
                    }
                }
                return size != map.size();
        }
    }

    @Override
    public final int size() {
        int mode = this.mode;
        ArrayCollections arrayCollections = this.collections;
        switch (mode) {
            case 0:
                return arrayCollections.getSize();
            default:
                return arrayCollections.getSize();
        }
    }

    @Override
    public final Object[] toArray() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                ArrayCollections arrayCollections = this.collections;
                // Copies column 0 into a new array of exactly the current size; empty storage
                // gives an empty array.
                int count = arrayCollections.getSize();
                Object[] objArr = new Object[count];
                for (int i = 0; i < count; i++) {
                    objArr[i] = arrayCollections.elementAt(i, 0);
                }
                return objArr;
        }
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Delegates to the storage with column 0, the same key column the other key-mode
                // reads use.
                return this.collections.toArray(0, objArr);
        }
    }
}
