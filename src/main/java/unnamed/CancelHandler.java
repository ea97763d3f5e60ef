/*
 * Callback that is given the cause when something is cancelled.
 */
package unnamed;

public interface CancelHandler {
    void invoke(Throwable cause);
}
