package unnamed;

/**
 * The builder a message hands out; kind tells which message it builds.
 */
public final class MessageBuilder extends BaseContainer {
    public final int kind;

    public MessageBuilder(int kind, Container container) {
        super(container);
        this.kind = kind;
    }
}
