/*
 * A live values view over one of two map types chosen by the constructor: a CompactMap (kind 0) or
 * a ViewBackedMap (kind 1). Every method switches on kind and reads or changes the backing map, so
 * the view holds no values of its own. For CompactMap, most calls fall back to AbstractCollection,
 * which works through iterator(). For ViewBackedMap, contains, isEmpty and size ask the map
 * directly. Its removals first try the iterator path and, if that throws
 * UnsupportedOperationException, remove by key instead.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MapValues extends AbstractCollection {
    // 0: values of a CompactMap, 1: values of a ViewBackedMap
    public final int kind;
    public final AbstractMap map;

    public MapValues(ViewBackedMap viewBackedMap) {
        this.kind = 1;
        this.map = viewBackedMap;
    }

    @Override // java.util.AbstractCollection
    public final void clear() {
        // Clearing the view clears the whole backing map, keys included.
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                ((CompactMap) abstractMap).clear();
                break;
            default:
                ((ViewBackedMap) abstractMap).clear();
                break;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                return ((ViewBackedMap) this.map).containsValue(obj);
            default:
                // AbstractCollection scans linearly through iterator() here.
                return super.contains(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean isEmpty() {
        switch (this.kind) {
            case 1:
                return ((ViewBackedMap) this.map).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                CompactMap compactMap = (CompactMap) abstractMap;
                // When the CompactMap has a delegate map, that map's values iterator is used;
                // otherwise a CompactMapIterator built with 2 walks the compact storage.
                Map delegate = compactMap.delegateOrNull();
                return delegate != null ? delegate.values().iterator() : new CompactMapIterator(compactMap, 2);
            default:
                // Values come one per entry from the map's entry iterator, so a value held by
                // several keys appears once for each key.
                return new EntryValueIterator(((ViewBackedMap) abstractMap).entrySet().iterator());
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                Object next;
                ViewBackedMap backedMap = (ViewBackedMap) this.map;
                try {
                    // AbstractCollection.remove finds the first equal value through iterator() and
                    // removes it through that iterator; an unsupported removal falls to the catch
                    // below.
                    return super.remove(obj);
                } catch (UnsupportedOperationException e) {
                    // Fall back to removing the first entry holding this value.
                    Iterator it = backedMap.entrySet().iterator();
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }
                        next = it.next();
                    } while (!Objects.equals(obj, ((Map.Entry) next).getValue()));
                    // Only the first match in iteration order goes, removed from the map by its
                    // key: with a=1 and b=1, remove(1) deletes a and keeps b.
                    backedMap.remove(((Map.Entry) next).getKey());
                    return true;
                }
            default:
                return super.remove(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 1:
                ViewBackedMap backedMap = (ViewBackedMap) this.map;
                try {
                    // A null collection is rejected before any change.
                    return super.removeAll(Objects.requireNonNull(collection));
                } catch (UnsupportedOperationException e) {
                    // Fallback: gather every key whose value the collection contains, then remove
                    // those keys through the owner's key view. For example, a=1, b=2, c=1 with
                    // removeAll([1]) gathers {a, c} and leaves only b.
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) backedMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return backedMap.owner.keyView().removeAll(hashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 1:
                ViewBackedMap backedMap = (ViewBackedMap) this.map;
                try {
                    return super.retainAll(Objects.requireNonNull(collection));
                } catch (UnsupportedOperationException e) {
                    // Fallback: keep the keys whose value is in the collection and drop the rest
                    // through the owner's key view. For example, a=1, b=2 with retainAll([2])
                    // keeps only b.
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) backedMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return backedMap.owner.keyView().retainAll(hashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    @Override // java.util.Collection
    public final int size() {
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                return ((CompactMap) abstractMap).size();
            default:
                // A ViewBackedMap view reads its size from that map's entries field, not from the
                // iterator.
                return ((ViewBackedMap) abstractMap).entries.size();
        }
    }

    public MapValues(CompactMap compactMap) {
        this.kind = 0;
        this.map = compactMap;
    }
}
