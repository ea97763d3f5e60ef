/*
 * An insertion-ordered map that rejects null keys and values and can be frozen: once mutable is
 * false, put, putAll, remove and clear throw UnsupportedOperationException. EMPTY is a shared
 * frozen instance, and mutableCopy hands back an editable map to change instead. equals compares
 * byte-array values by content, and hashCode hashes byte-array keys and values by content, so maps
 * holding equal arrays match.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY;
    /**
     * Set true only by the no-arg constructor; the copying constructor leaves Java's default
     * false, so a map built from another map starts frozen.
     */
    public boolean mutable;

    static {
        ImmutableLinkedMap emptyMap = new ImmutableLinkedMap();
        EMPTY = emptyMap;
        // Needed because the no-arg constructor set it true; afterwards any put, putAll, remove or
        // clear on EMPTY throws.
        emptyMap.mutable = false;
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final ImmutableLinkedMap mutableCopy() {
        if (isEmpty()) {
            return new ImmutableLinkedMap();
        }
        ImmutableLinkedMap copy = new ImmutableLinkedMap(this);
        // Required because the copying constructor leaves the copy frozen.
        copy.mutable = true;
        return copy;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        // Null keys and values are rejected.
        for (Object obj : map.keySet()) {
            Objects.requireNonNull(obj);
            Objects.requireNonNull(map.get(obj));
        }
        // Every pair has passed the checks above before this runs, so a null anywhere throws
        // NullPointerException with the map left unchanged.
        super.putAll(map);
    }

    public ImmutableLinkedMap(Map map) {
        super(map);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // An empty map returns the shared empty set from Collections instead of its own entry
        // view.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;

            if (this == map) {
                return true;
            }
            if (size() != map.size()) {
                return false;
            }
            // Byte array values are compared by content.
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object other = map.get(entry.getKey());
                boolean same = value instanceof byte[] && other instanceof byte[]
                        ? Arrays.equals((byte[]) value, (byte[]) other) : value.equals(other);
                if (!same) {
                    return false;
                }
            }
            return true;

        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int keyHash;
        Iterator it = entrySet().iterator();
        int total = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            if (key instanceof byte[]) {
                byte[] bytes = (byte[]) key;
                int length = bytes.length;
                // Byte arrays hash with the length as seed, then hash times 31 plus each byte: {1,
                // 2} gives 2, then 63, then 1955. A result of 0, as for an empty array, becomes 1.
                keyHash = length;
                for (int i = 0; i < length; i++) {
                    keyHash = (keyHash * 31) + bytes[i];
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash;
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                valueHash = length;
                for (int i = 0; i < length; i++) {
                    valueHash = (valueHash * 31) + bytes[i];
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }
            // Entries add key hash XOR value hash, so iteration order does not matter, overflow
            // wraps around, and an empty map hashes to 0.
            total += keyHash ^ valueHash;
        }
        return total;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        // The mutability check comes first, so a frozen map throws UnsupportedOperationException
        // even for null arguments.
        checkMutable();
        Objects.requireNonNull(obj);
        Objects.requireNonNull(obj2);
        return super.put(obj, obj2);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}
