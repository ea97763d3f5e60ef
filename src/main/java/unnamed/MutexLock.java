/*
 * A lock whose owner field is written through an atomic field updater and whose locked flag is
 * volatile; unlock clears both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class MutexLock {
    /**
     * The updater finds the volatile owner field by name, so renaming that field makes class
     * loading fail.
     */
    public static final AtomicReferenceFieldUpdater<MutexLock, Object> ownerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(MutexLock.class, Object.class, "owner");

    public volatile Object owner;
    public volatile boolean locked;

    /** Releases the lock and clears its owner. */
    public void unlock() {
        ownerUpdater.set(this, null);
        this.locked = false;
    }
}
