/*
 * Resumes a waiter either in one call or in two steps: tryResume, then completeResume.
 */
package unnamed;

public interface CancellableResumer {
    TaskContext getContext();

    void resume(Object obj, CancelHandler onCancellation);

    ResumeToken tryResume(Object obj, CancelHandler onCancellation);

    void completeResume(Object token);

    void resumeWith(Object obj);
}
