package unnamed;

/**
 * Null-safe equality: two nulls are equal, a null never equals a non-null.
 */
public final class Equality {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
