/*
 * Holds one group member's SinkDetails; SinkMember wraps it in turn.
 */
package unnamed;

public final class SinkConfig {
    public final SinkDetails details;

    public SinkConfig(SinkDetails details) {
        this.details = details;
    }
}
