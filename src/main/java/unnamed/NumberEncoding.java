package unnamed;

/**
 * How a numeric field is encoded.
 */
public enum NumberEncoding {
    DEFAULT
}
