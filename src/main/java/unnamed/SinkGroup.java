/*
 * A mutable list of SinkMember entries, empty at construction, never reassigned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SinkGroup {
    public final List<SinkMember> members = new ArrayList<>();
}
