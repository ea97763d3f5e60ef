package unnamed;

/**
 * Answers a call on the main thread with no value: nothing was cut, so the answer is null.
 */
public final class NullResultRunnable implements Runnable {
    public final MethodResult result;

    public NullResultRunnable(MethodResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        this.result.success(null);
    }
}
