package unnamed;

/**
 * Null-safe comparison: two nulls are equal, a null never equals a non-null value.
 */
public final class StringUtils {
    public static final boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
