/*
 * Exercises the compact collections and their views. It checks that the key, entry and value views
 * of CompactMap and ViewBackedMap read and remove through to the backing map while keeping
 * insertion order, and that their equals and hashCode agree with the java.util sets. It also
 * covers ImmutableLinkedMap's null rejection and freezing, MapMerger's results, and
 * IntKeyWrapper's value equality. map and e are small builders: one fills a CompactMap from
 * alternating keys and values, the other makes a plain entry to compare against.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class CollectionsTest {
    private static CompactMap map(Object... kv) {
        CompactMap m = new CompactMap();
        // kv must have an even length; an odd one throws ArrayIndexOutOfBoundsException when
        // reading kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map.Entry e(Object k, Object v) {
        // SimpleEntry compares by key and value, so view lookups test content, not identity.
        return new AbstractMap.SimpleEntry(k, v);
    }

    @Test
    public void compactMapViewsReadAndWriteThrough() {
        CompactMap m = map("a", 1, "b", 2, "c", 3, "d", 4, "e", 5);
        Set entries = m.entrySet(), keys = m.keySet();
        assertTrue(entries.contains(e("b", 2)));
        assertFalse(entries.contains(e("b", 3)));
        // A bare key is not an entry, so the entry view does not match it.
        assertFalse(entries.contains("b"));
        assertTrue(keys.contains("e"));
        // Replacing a value changes the map but does not grow it.
        assertFalse(entries.addAll(List.of(e("a", 9))));
        assertEquals(9, m.get("a"));
        // A new key does grow the map, so addAll reports true.
        assertTrue(entries.addAll(List.of(e("f", 6))));
        assertTrue(keys.remove("f"));
        assertFalse(keys.remove("f"));
        // Drops "b" and "d"; repeating the call changes nothing and returns false.
        assertTrue(keys.retainAll(List.of("a", "c", "e")));
        assertFalse(keys.retainAll(List.of("a", "c", "e")));
        // Both toArray forms return the remaining keys in insertion order.
        assertArrayEquals(new Object[] {"a", "c", "e"}, keys.toArray());
        assertArrayEquals(new String[] {"a", "c", "e"}, keys.toArray(new String[0]));
        HashMap h = new HashMap(m);
        // Equality is checked both ways, and hash codes must match HashMap's, so the views obey
        // the Set contract.
        assertEquals(h.entrySet(), entries);
        assertEquals(entries, h.entrySet());
        assertEquals(h.entrySet().hashCode(), entries.hashCode());
        assertEquals(h.keySet(), keys);
        assertEquals(h.keySet().hashCode(), keys.hashCode());
        h.put("a", 1);
        // h is a copy: setting "a" back to 1 leaves m at 9, so the entry sets differ.
        assertNotEquals(entries, h.entrySet());
    }

    @Test
    public void viewRules() {
        CompactMap m = map(null, null, 5, 3);
        Set entries = m.entrySet();
        assertTrue(entries.contains(e(null, null)));
        // Entry hashes are key hash XOR value hash: the null entry gives 0 and 5 ^ 3 = 6, summing
        // to 6.
        assertEquals(6, entries.hashCode());
        assertTrue(entries.containsAll(List.of()));
        assertTrue(m.keySet().containsAll(List.of(5)));
        // Removing 5 changes the map, so true; 7 alone removes nothing, so false.
        assertTrue(m.keySet().removeAll(List.of(5, 7)));
        assertFalse(m.keySet().removeAll(List.of(7)));
        String[] longer = {"x", "y", "z"};
        // The one key fits in the three-slot array, so that array is returned, and the slot after
        // the last key is set to null.
        assertSame(longer, m.keySet().toArray(longer));
        assertNull(longer[1]);
        entries.clear();
        assertTrue(m.isEmpty());
        assertEquals(0, m.keySet().toArray().length);
        // Single add and remove on the entry view are refused, although addAll is accepted
        // elsewhere.
        assertThrows(UnsupportedOperationException.class, () -> entries.add(e(1, 1)));
        assertThrows(UnsupportedOperationException.class, () -> entries.remove(e(1, 1)));
    }

    @Test
    public void compactSetKeyView() {
        CompactSet s = new CompactSet();
        Collections.addAll(s, "x", "y", "z");
        // Mode 1 gives a key view over the set; mode 0 below gives an entry view.
        MapView keys = new MapView(new ArrayCollections(s), 1);
        assertTrue(keys.contains("y"));
        assertTrue(keys.remove("y"));
        assertFalse(s.contains("y"));
        assertArrayEquals(new Object[] {"x", "z"}, keys.toArray());
        assertEquals(Set.of("x", "z"), keys);
        assertEquals(keys, Set.of("x", "z"));
        assertNotEquals(keys, Set.of("x"));
        assertEquals(Set.of("x", "z").hashCode(), keys.hashCode());
        // The entry view of a set keeps only the keys.
        assertTrue(new MapView(new ArrayCollections(s), 0).addAll(List.of(e("w", 1))));
        // The new key goes on the end, after the surviving keys.
        assertEquals(List.of("x", "z", "w"), new ArrayList(keys));
        Iterator it = keys.iterator();
        it.next();
        // Iterator removal writes through too: "x", the first key, leaves the set.
        it.remove();
        assertEquals(List.of("z", "w"), new ArrayList(s));
    }

    @Test
    public void valuesRemoveThroughToMap() {
        CompactMap m = map("a", 1, "b", 2, "c", 1, "d", 3, "e", 4);
        Collection values = m.values();
        // Only the first key holding 1 ("a") is removed; "c" keeps its 1.
        assertTrue(values.remove(1));
        assertEquals(List.of("b", "c", "d", "e"), new ArrayList(m.keySet()));
        assertTrue(values.removeAll(List.of(2, 3)));
        // Keeps just the keys whose value is 4, which leaves only "e".
        assertTrue(values.retainAll(List.of(4)));
        assertEquals(Map.of("e", 4), m);

        LinkedHashMap h = new LinkedHashMap(Map.of("a", 1, "b", 2, "c", 3, "d", 4));
        // The same value-removal rules hold for a ViewBackedMap over a LinkedHashMap's entries and
        // key set.
        Collection v = new ViewBackedMap(h.entrySet(), h::keySet).values();
        assertTrue(v.remove(1));
        assertTrue(v.removeAll(List.of(2)));
        assertTrue(v.retainAll(List.of(4)));
        assertEquals(Map.of("d", 4), h);
    }

    @Test
    public void readOnlyEntriesRemoveThroughOwnerKeyView() {
        LinkedHashMap h = new LinkedHashMap();
        h.put("a", 1);
        h.put("b", null);
        h.put("c", 1);
        h.put("d", 2);
        h.put("e", 3);
        // The entry set is read-only, so removals can only succeed by going through the key set
        // supplied by h::keySet.
        ViewBackedMap vm = new ViewBackedMap(Collections.unmodifiableMap(h).entrySet(), h::keySet);
        Collection v = vm.values();
        // Only the first key holding the value goes.
        assertTrue(v.remove(1));
        assertEquals(List.of("b", "c", "d", "e"), new ArrayList(h.keySet()));
        // A null value is matched as well, removing "b".
        assertTrue(v.remove(null));
        assertFalse(v.remove(7));
        // A null collection is rejected with NullPointerException, not treated as empty.
        assertThrows(NullPointerException.class, () -> v.removeAll(null));
        assertTrue(v.removeAll(List.of(2)));
        assertTrue(v.retainAll(List.of(3)));
        assertEquals(Map.of("e", 3), h);
        assertEquals(1, v.size());
        assertTrue(v.contains(3));
    }

    @Test
    public void immutableLinkedMap() {
        ImmutableLinkedMap m = new ImmutableLinkedMap();
        m.put("k", new byte[] {1, 2});
        m.put("j", "v");
        // Null keys and null values are refused, both one at a time and through putAll.
        assertThrows(NullPointerException.class, () -> m.put(null, "v"));
        assertThrows(NullPointerException.class, () -> m.put("n", null));
        HashMap withNull = new HashMap();
        withNull.put("n", null);
        assertThrows(NullPointerException.class, () -> m.putAll(withNull));
        // Keys keep their insertion order.
        assertEquals(List.of("k", "j"), new ArrayList(m.keySet()));

        ImmutableLinkedMap copy = new ImmutableLinkedMap(m);
        // The copy constructor and EMPTY both give frozen maps; every mutator on them throws.
        for (ImmutableLinkedMap frozen : List.of(ImmutableLinkedMap.EMPTY, copy)) {
            assertThrows(UnsupportedOperationException.class, () -> frozen.put("x", "y"));
            assertThrows(UnsupportedOperationException.class, () -> frozen.remove("k"));
            assertThrows(UnsupportedOperationException.class, frozen::clear);
            assertThrows(UnsupportedOperationException.class, () -> frozen.putAll(Map.of("x", "y")));
        }

        ImmutableLinkedMap same = new ImmutableLinkedMap();
        same.put("j", "v");
        same.put("k", new byte[] {1, 2});
        // Equality ignores insertion order and compares byte arrays by content.
        assertEquals(m, same);
        assertEquals(m.hashCode(), same.hashCode());
        // The hash is the sum over entries of key hash XOR value hash; the byte array's part
        // depends only on its contents, since m and same hold different arrays yet hash equally.
        assertEquals(("j".hashCode() ^ "v".hashCode()) + ("k".hashCode() ^ 1955), m.hashCode());
        same.put("k", new byte[] {1, 3});
        assertNotEquals(m, same);

        // Merging returns a new mutable map in which the second map wins on "k", leaving copy
        // untouched.
        ImmutableLinkedMap merged = MapMerger.merge(copy, same);
        assertNotSame(copy, merged);
        assertTrue(merged.mutable);
        assertArrayEquals(new byte[] {1, 3}, (byte[]) merged.get("k"));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) copy.get("k"));
        ImmutableLinkedMap fromEmpty = MapMerger.merge(ImmutableLinkedMap.EMPTY, m);
        assertEquals(m, fromEmpty);
        assertTrue(ImmutableLinkedMap.EMPTY.isEmpty());
        // Merging in EMPTY returns the first map itself.
        assertSame(copy, MapMerger.merge(copy, ImmutableLinkedMap.EMPTY));
    }

    @Test
    public void intKeyWrapperEquality() {
        assertEquals(new IntKeyWrapper(7), new IntKeyWrapper(7));
        assertEquals(new IntKeyWrapper(7).hashCode(), new IntKeyWrapper(7).hashCode());
        assertNotEquals(new IntKeyWrapper(7), new IntKeyWrapper(8));
        // A wrapper never equals the bare int it holds.
        assertNotEquals(new IntKeyWrapper(7), 7);
    }
}
