/*
 * Checks how events move from an EventDispatcher to its target: an EventCollector keeps the latest
 * event per key until it is closed, and a SinkGroup hands each sink of each member its own tagged
 * copy. The dispatcher holds its target only weakly, so once the group is collected, later events
 * go nowhere. The last two tests cover ResumeWrapper over a held MutexLock: resuming clears the
 * owner while the lock stays taken, and cancelling the task afterwards releases it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;

public class EventsTest {
    static final class Sink extends EventSink {
        /**
         * Records each event it receives, in order, for the assertions to inspect.
         */
        final List<EventData> got = new ArrayList<>();

        @Override
        public void onEvent(int i, EventData eventData) {
            got.add(eventData);
        }
    }

    @Test
    public void collectorKeepsLatestPerKeyUntilClosed() {
        EventCollector collector = new EventCollector();
        EventDispatcher dispatcher = new EventDispatcher(collector);
        EventData a1 = () -> "a", a2 = () -> "a", b = () -> "b";
        dispatcher.onEvent(0, a1);
        dispatcher.onEvent(0, b);
        dispatcher.onEvent(0, a2);
        // a2 replaces a1 under the shared key "a", so two records remain, for "a" and "b".
        assertSame(a2, collector.records.get("a").data);
        assertEquals(2, collector.records.size());
        collector.closed = true;
        // Once the collector is closed, new keys are not stored.
        dispatcher.onEvent(0, () -> "c");
        assertEquals(2, collector.records.size());
    }

    @Test
    public void groupForwardsTaggedPerMemberUntilCollected() {
        Sink s1 = new Sink(), s2 = new Sink(), s3 = new Sink();
        SinkGroup group = new SinkGroup();
        group.members.add(new SinkMember(new SinkConfig(new SinkDetails(Arrays.asList(s1, s2), "x"))));
        group.members.add(new SinkMember(new SinkConfig(new SinkDetails(Arrays.asList(s3), "y"))));
        EventDispatcher dispatcher = new EventDispatcher(group);
        EventData event = () -> "k";
        dispatcher.onEvent(3, event);
        TaggedEventData t1 = (TaggedEventData) s1.got.get(0), t3 = (TaggedEventData) s3.got.get(0);
        // Each sink gets its own TaggedEventData, even two sinks in the same member.
        assertNotSame(t1, s2.got.get(0));
        assertEquals("x", ((TaggedEventData) s2.got.get(0)).tag);
        assertSame(event, t1.data);
        assertEquals("x", t1.tag);
        assertEquals("y", t3.tag);
        assertEquals("k", t3.key());

        group = null;
        WeakReference<?> ref = (WeakReference<?>) dispatcher.target;
        // System.gc is only a request, so it is repeated up to 100 times until the weak reference
        // clears.
        for (int i = 0; i < 100 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
        dispatcher.onEvent(3, event);
        // With the group gone, the second dispatch reaches no sink.
        assertEquals(1, s1.got.size());
    }

    /**
     * Builds a lock that is already taken and owned by "me".
     */
    static MutexLock held() {
        MutexLock lock = new MutexLock();
        lock.owner = "me";
        lock.locked = true;
        return lock;
    }

    @Test
    public void resumeClearsOwnerAndCancellationUnlocks() {
        MutexLock lock = held();
        CancellableTask task = new CancellableTask(null, 1);
        new ResumeWrapper(lock, task).resume(Unit.INSTANCE, null);
        assertNull(lock.owner);
        assertSame(Unit.INSTANCE, task.result);
        // Resuming clears the owner but leaves the lock taken; only cancelling the task releases
        // it.
        assertTrue(lock.locked);
        task.cancel(new RuntimeException());
        assertFalse(lock.locked);
    }

    @Test
    public void tryResumeClearsOwnerOnlyWithAToken() {
        MutexLock lock = held();
        CancellableTask task = new CancellableTask(null, 1);
        ResumeWrapper wrapper = new ResumeWrapper(lock, task);
        // tryResume returns a non-null token and clears the owner.
        assertNotNull(wrapper.tryResume(Unit.INSTANCE, null));
        assertNull(lock.owner);
        task.cancel(new RuntimeException());
        assertFalse(lock.locked);

        lock.owner = "other";
        // A second tryResume on the task that has already been cancelled returns null and leaves
        // the new owner in place.
        assertNull(wrapper.tryResume(Unit.INSTANCE, null));
        assertEquals("other", lock.owner);
    }
}
