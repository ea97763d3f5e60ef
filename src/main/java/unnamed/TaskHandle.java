/*
 * Contract for a task that reports completion and exposes its ApiClient.
 */
package unnamed;

public interface TaskHandle {
    boolean isDone();

    ApiClient getClient();
}
