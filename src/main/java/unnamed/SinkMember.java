/*
 * Wraps one SinkConfig, linking a group member to its sinks and tag.
 */
package unnamed;

public final class SinkMember {
    public final SinkConfig config;

    public SinkMember(SinkConfig config) {
        this.config = config;
    }
}
