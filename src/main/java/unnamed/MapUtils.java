package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds maps from entries.
 */
public final class MapUtils {
    /** A map holding the entries in the order given; a later entry replaces an earlier equal key. */
    public static final Map<String, Object> mapOf(KeyValue... entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (KeyValue entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
