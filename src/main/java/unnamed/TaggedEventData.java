package unnamed;

/**
 * An event passed on to one sink of a group, carrying that member's tag. Its key is the wrapped
 * event's key.
 */
public final class TaggedEventData implements EventData {
    public final EventData data;
    public final String tag;
    public final long time;

    public TaggedEventData(EventData data, String tag, long time) {
        this.data = data;
        this.tag = tag;
        this.time = time;
    }

    @Override
    public final Object key() {
        return this.data.key();
    }
}
