/*
 * Enum whose only constant is QUIET.
 */
package unnamed;

public enum LogLevel {
    QUIET,
}
