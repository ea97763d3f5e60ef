/*
 * Routes each event to one of two destinations fixed at construction, as kind records. For an
 * EventCollector, the event is stored as an EventRecord under its key. For a weakly held
 * SinkGroup, it is wrapped with each member's tag and handed to every sink listed in that member's
 * config. Once the group has been garbage-collected, events for it are dropped without error.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher extends EventSink {
    public final Object target;
    // 0: record into an EventCollector, 1: forward to a weakly held SinkGroup
    public final int kind;

    public EventDispatcher(SinkGroup sinkGroup) {
        this.kind = 1;
        this.target = new WeakReference<>(sinkGroup);
    }

    public EventDispatcher(EventCollector collector) {
        this.kind = 0;
        this.target = collector;
    }

    @Override
    public final void onEvent(int i, EventData eventData) {
        switch (this.kind) {
            case 0:
                EventCollector collector = (EventCollector) this.target;
                // The closed check, the put and notifyUpdated all run under the collector's lock;
                // an event whose key is already present replaces the earlier record.
                synchronized (collector.lock) {
                    if (!collector.closed) {
                        collector.records.put(eventData.key(), new EventRecord(eventData));
                        collector.notifyUpdated();
                    }
                }
                return;
            default:
                SinkGroup group = (SinkGroup) ((WeakReference) this.target).get();
                if (group != null) {
                    Iterator it = group.members.iterator();
                    while (it.hasNext()) {
                        SinkConfig config = ((SinkMember) it.next()).config;
                        for (EventSink eventSink : (List<EventSink>) config.details.sinks) {
                            TaggedEventData tagged = new TaggedEventData(eventData, config.details.tag, -1L);
                            eventSink.onEvent(i, tagged);
                        }
                    }
                }
                return;
        }
    }
}
