/*
 * Empty interface; SegmentWaiter.invokeOnCancellation receives it with an index.
 */
package unnamed;

public interface WaitSegment {
}
