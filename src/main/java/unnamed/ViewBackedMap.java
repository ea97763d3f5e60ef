package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

/**
 * Map over a backing entry set; removing a key goes through the owner's key view.
 */
public final class ViewBackedMap extends AbstractMap {
    public final Set entries;
    public final KeyViewOwner owner;

    public ViewBackedMap(Set entries, KeyViewOwner owner) {
        this.entries = entries;
        this.owner = owner;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return this.entries;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        Object old = get(key);
        this.owner.keyView().remove(key);
        return old;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        return new MapValues(this);
    }
}
