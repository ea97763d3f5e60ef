package unnamed;

/**
 * Builds a message: keeps the default instance and a new instance to fill.
 */
public class BaseContainer {
    public final Container defaultInstance;
    public Container instance;

    public BaseContainer(Container container) {
        this.defaultInstance = container;
        // Dispatch code 4 makes a new instance.
        this.instance = (Container) container.dispatch(4, null);
    }
}
