package unnamed;

public interface EventData {
    /** Events with equal keys replace one another in an EventCollector. */
    Object key();
}
