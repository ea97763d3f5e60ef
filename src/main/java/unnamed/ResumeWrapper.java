/*
 * Wraps a CancellableTask so a waiter on a MutexLock can be resumed. Most calls pass straight
 * through to the task, while a resume clears the lock's owner and attaches a cancel callback tied
 * to this lock. Resumed values must be Unit, or the cast throws.
 */
package unnamed;

import kotlin.Unit;

public final class ResumeWrapper implements CancellableResumer, SegmentWaiter {
    public final MutexLock lock;
    public final CancellableTask task;

    public ResumeWrapper(MutexLock mutexLock, CancellableTask cancellableTask) {
        this.lock = mutexLock;
        this.task = cancellableTask;
    }

    @Override
    public final void invokeOnCancellation(WaitSegment segment, int index) {
        this.task.invokeOnCancellation(segment, index);
    }

    @Override
    public final TaskContext getContext() {
        return this.task.context;
    }

    @Override
    public final void resume(Object obj, CancelHandler onCancellation) {
        Unit unit = (Unit) obj;
        // The passed onCancellation is unused. The owner is cleared first, and then an
        // UnlockHandler for this lock is attached instead.
        MutexLock.ownerUpdater.set(this.lock, null);
        UnlockHandler unlockHandler = new UnlockHandler(this.lock, this);
        this.task.resumeImpl(unit, this.task.resumeMode, new CancelCallback(0, unlockHandler));
    }

    @Override
    public final ResumeToken tryResume(Object obj, CancelHandler onCancellation) {
        Unit unit = (Unit) obj;
        ResumeToken token = this.task.tryResume(unit, new CancelCallback(this.lock, this));
        // The owner is cleared only when a token came back; null means the task was not resumed,
        // and the owner field stays unchanged.
        if (token != null) {
            MutexLock.ownerUpdater.set(this.lock, null);
        }
        return token;
    }

    @Override
    public final void completeResume(Object token) {
        this.task.completeResume(token);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.task.resumeWith(obj);
    }
}
