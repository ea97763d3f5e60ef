/*
 * Receives each event as an int code together with its data.
 */
package unnamed;

public abstract class EventSink {
    public abstract void onEvent(int i, EventData eventData);
}
