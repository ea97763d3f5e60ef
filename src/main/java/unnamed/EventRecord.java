/*
 * Wraps one EventData; EventCollector stores these under the event's key.
 */
package unnamed;

public final class EventRecord {
    public final EventData data;

    public EventRecord(EventData data) {
        this.data = data;
    }
}
