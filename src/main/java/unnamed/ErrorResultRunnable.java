package unnamed;

/** Answers a ringtone cut that failed on the main thread as RINGTONE_ERR with the failure's message. */
public final class ErrorResultRunnable implements Runnable {
    public final MethodResult result;
    public final Exception error;

    public ErrorResultRunnable(MethodResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        this.result.error("RINGTONE_ERR", this.error.getMessage(), null);
    }
}
