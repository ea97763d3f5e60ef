/*
 * Callback that adds nothing to BaseContainer beyond passing its Container to the superclass
 * constructor.
 */
package unnamed;

public final class ContainerWrapper extends BaseContainer implements Callback
{
    public ContainerWrapper(Container container) { super(container); }
}
