/*
 * Merges the second map into the first. It copies the first map only when the second has entries
 * and the first is not mutable, so the returned map may be the very first instance.
 */
package unnamed;

public final class MapMerger {
    public static ImmutableLinkedMap merge(Object object, Object object2) {
        ImmutableLinkedMap immutableLinkedMap = (ImmutableLinkedMap) object;
        ImmutableLinkedMap other = (ImmutableLinkedMap) object2;
        if (!other.isEmpty()) {
            if (!immutableLinkedMap.mutable) {
                immutableLinkedMap = immutableLinkedMap.mutableCopy();
            }
            immutableLinkedMap.checkMutable();
            if (!other.isEmpty()) {
                immutableLinkedMap.putAll(other);
            }
        }
        return immutableLinkedMap;
    }
}
