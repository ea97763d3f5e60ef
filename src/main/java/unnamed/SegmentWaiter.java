/*
 * Callback contract receiving a WaitSegment and an int index on cancellation.
 */
package unnamed;

public interface SegmentWaiter {
    void invokeOnCancellation(WaitSegment segment, int index);
}
