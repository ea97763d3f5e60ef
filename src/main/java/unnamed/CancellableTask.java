package unnamed;

/**
 * A one-shot continuation: the first resume completes it and later ones are ignored. If it is
 * cancelled after that, the cancellation handler given with the resume runs.
 */
public class CancellableTask {
    public final TaskContext context;
    public final int resumeMode;
    public boolean completed;
    public Object result;
    public CancelHandler cancelHandler;
    public WaitSegment segment;
    public int segmentIndex;

    public CancellableTask(TaskContext context, int resumeMode) {
        this.context = context;
        this.resumeMode = resumeMode;
    }

    public void invokeOnCancellation(WaitSegment segment, int index) {
        this.segment = segment;
        this.segmentIndex = index;
    }

    public void resumeImpl(Object value, int mode, CancelHandler onCancellation) {
        tryResume(value, onCancellation);
    }

    /** Returns a token to pass to completeResume, or null when the task was already completed. */
    public ResumeToken tryResume(Object value, CancelHandler onCancellation) {
        if (this.completed) {
            return null;
        }
        this.completed = true;
        this.result = value;
        this.cancelHandler = onCancellation;
        return new ResumeToken();
    }

    /** The value was already taken by tryResume; there is nothing left to dispatch. */
    public void completeResume(Object token) {
    }

    public void resumeWith(Object value) {
        resumeImpl(value, this.resumeMode, null);
    }

    public void cancel(Throwable cause) {
        CancelHandler handler = this.cancelHandler;
        if (handler != null) {
            handler.invoke(cause);
        }
    }
}
