/*
 * Holds mutable per-parse fields bound to one input source, which must not be null.
 */
package unnamed;

import java.util.Objects;

public final class ParseState {
    public final InputSource input;
    public long timestamp;
    public int type;
    public Object value;
    public int count;

    public ParseState(InputSource input) {
        this.input = Objects.requireNonNull(input);
    }
}
