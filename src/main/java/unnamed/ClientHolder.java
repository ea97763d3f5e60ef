/*
 * Task handle that only carries an ApiClient and reports itself as never done.
 */
package unnamed;

public final class ClientHolder implements TaskHandle
{
    public final ApiClient client;

    public ClientHolder(ApiClient client)
    {
        this.client = client;
    }

    @Override
    public final boolean isDone()
    {
        // Constant false: this holder never reports completion.
        return false;
    }

    @Override
    public final ApiClient getClient()
    {
        return this.client;
    }
}
