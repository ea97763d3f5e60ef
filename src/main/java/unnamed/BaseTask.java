/*
 * Abstract task; each subclass defines what start does to begin it.
 */
package unnamed;

public abstract class BaseTask {
    public abstract void start();
}
