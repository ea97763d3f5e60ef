/*
 * An interface that declares no methods, so implementers owe nothing to it.
 */
package unnamed;

public interface FormatInfo {
}
