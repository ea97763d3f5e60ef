package unnamed;

/**
 * Answers a call on the main thread with a status and no value. Code 2: nothing was cut, so the
 * answer is null.
 */
public final class StatusResultRunnable implements Runnable {
    public final MethodResult result;
    public final int code;

    public StatusResultRunnable(MethodResult result, int code) {
        this.result = result;
        this.code = code;
    }

    @Override
    public final void run() {
        this.result.success(null);
    }
}
