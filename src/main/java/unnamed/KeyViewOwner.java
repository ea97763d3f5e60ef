package unnamed;

import java.util.Set;

/**
 * Owner of a ViewBackedMap: its key view is the key set that removals go through.
 */
public interface KeyViewOwner {
    Set keyView();
}
