package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Positional access to a CompactMap (kind 0) or a CompactSet (any other kind), shared by the
 * views over them.
 */
public final class ArrayCollections {
    public final int kind;
    public final Object backing;

    public ArrayCollections(CompactMap compactMap) {
        this.kind = 0;
        this.backing = compactMap;
    }

    public ArrayCollections(CompactSet compactSet) {
        this.kind = 1;
        this.backing = compactSet;
    }

    public final int getSize() {
        switch (this.kind) {
            case 0:
                return ((CompactMap) this.backing).size();
            default:
                return ((CompactSet) this.backing).size();
        }
    }

    public final int indexOfKey(Object key) {
        switch (this.kind) {
            case 0:
                return ((CompactMap) this.backing).indexOfKey(key);
            default:
                return ((CompactSet) this.backing).indexOf(key);
        }
    }

    /**
     * Column 0 is the key and column 1 the value; a set gives its element for either column.
     */
    public final Object elementAt(int index, int column) {
        switch (this.kind) {
            case 0:
                CompactMap map = (CompactMap) this.backing;
                return column == 0 ? map.keyAt(index) : map.valueAt(index);
            default:
                return ((CompactSet) this.backing).elementAt(index);
        }
    }

    public final void removeAt(int index) {
        switch (this.kind) {
            case 0:
                ((CompactMap) this.backing).removeAt(index);
                return;
            default:
                ((CompactSet) this.backing).removeAt(index);
                return;
        }
    }

    public final void clear() {
        switch (this.kind) {
            case 0:
                ((CompactMap) this.backing).clear();
                return;
            default:
                ((CompactSet) this.backing).clear();
                return;
        }
    }

    /**
     * A set is not a map, so its views have no map to work through.
     */
    public final Map getMap() {
        switch (this.kind) {
            case 0:
                return (CompactMap) this.backing;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Copies one column in index order, following Collection.toArray(Object[]): a short array is
     * replaced by a new one of the same type, and a longer one gets null after the last element.
     */
    public final Object[] toArray(int column, Object[] objArr) {
        int size = getSize();
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            objArr[i] = elementAt(i, column);
        }
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    /**
     * Set equality: the other object is a set of the same size whose every element the set
     * contains.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set other = (Set) obj;
        if (set.size() != other.size()) {
            return false;
        }
        Iterator it = other.iterator();
        while (it.hasNext()) {
            if (!set.contains(it.next())) {
                return false;
            }
        }
        return true;
    }
}
