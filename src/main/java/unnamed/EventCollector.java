package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest record per event key. Written under {@code lock}; once {@code closed}, no more
 * records are taken.
 */
public final class EventCollector {
    public final Object lock = new Object();
    public boolean closed;
    public final Map<Object, EventRecord> records = new HashMap<>();

    /** Wakes the threads waiting on the lock; the caller holds it. */
    public final void notifyUpdated() {
        this.lock.notifyAll();
    }
}
