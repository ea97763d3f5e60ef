package unnamed;

/** Unlocks the lock a resumed waiter was given. */
public final class UnlockHandler implements CancelHandler {
    public final MutexLock lock;
    public final ResumeWrapper waiter;

    public UnlockHandler(MutexLock lock, ResumeWrapper waiter) {
        this.lock = lock;
        this.waiter = waiter;
    }

    @Override
    public final void invoke(Throwable cause) {
        this.lock.unlock();
    }
}
