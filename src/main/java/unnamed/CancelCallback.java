/*
 * Adapts a cancellation callback into releasing a lock, choosing the path by kind.
 */
package unnamed;

/**
 * Releases a waiter's lock on cancellation, either through an UnlockHandler (kind 0) or directly
 * (kind 1).
 */
public final class CancelCallback implements CancelHandler {
    public final int kind;
    public final UnlockHandler handler;
    public final MutexLock lock;
    public final ResumeWrapper waiter;

    public CancelCallback(int kind, UnlockHandler handler) {
        this.kind = kind;
        this.handler = handler;
        this.lock = null;
        this.waiter = null;
    }

    public CancelCallback(MutexLock lock, ResumeWrapper waiter) {
        this.kind = 1;
        this.handler = null;
        this.lock = lock;
        this.waiter = waiter;
    }

    @Override
    public final void invoke(Throwable cause) {
        // Kind 0 forwards the cause to the handler; any other kind unlocks the lock and ignores
        // the cause.
        if (this.kind == 0) {
            this.handler.invoke(cause);
        } else {
            this.lock.unlock();
        }
    }
}
