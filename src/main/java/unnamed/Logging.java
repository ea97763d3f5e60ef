/*
 * Exposes a single constant log level, set to QUIET at class load.
 */
package unnamed;

public abstract class Logging {
    public static final LogLevel level = LogLevel.QUIET;
}
