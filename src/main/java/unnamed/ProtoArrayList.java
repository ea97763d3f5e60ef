package unnamed;

import java.util.AbstractList;

/**
 * A repeated field backed by an array; it refuses changes.
 */
public final class ProtoArrayList extends AbstractList implements ProtoList {
    public static final ProtoArrayList EMPTY = new ProtoArrayList(new Object[0]);
    private final Object[] elements;

    private ProtoArrayList(Object[] elements) {
        this.elements = elements;
    }

    @Override // java.util.AbstractList
    public final Object get(int index) {
        return elements[index];
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return elements.length;
    }
}
