package unnamed;

public final class ParseState {
    public final InputSource input;
    public long timestamp;
    public int type;
    public Object value;
    public int count;

    public ParseState(InputSource input) {
        if (input == null) {
            throw null;
        }
        this.input = input;
    }
}
