package unnamed;

import java.util.List;

/** The sinks of one group member and the tag put on every event passed to them. */
public final class SinkDetails {
    public final List<EventSink> sinks;
    public final String tag;

    public SinkDetails(List<EventSink> sinks, String tag) {
        this.sinks = sinks;
        this.tag = tag;
    }
}
