package unnamed;

/**
 * Describes a message's fields: its default instance, the encoded field info and the objects it refers to.
 */
public final class MessageInfo {
    public final Container defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(Container defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
