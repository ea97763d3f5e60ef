/*
 * Adds no members of its own; it only names a ValueWriter subtype.
 */
package unnamed;

public interface ConfigRule extends ValueWriter {
}
