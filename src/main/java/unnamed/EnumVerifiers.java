package unnamed;

/**
 * Verifiers named in a message's field info, one per enum field.
 */
public enum EnumVerifiers {
    MODE
}
