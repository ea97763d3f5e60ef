/*
 * Contract writing an untyped value with a caller-supplied, untyped context object.
 */
package unnamed;

public interface ValueWriter {
    void write(Object obj, Object context);
}
