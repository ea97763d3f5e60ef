package unnamed;

/**
 * Declaration order fixes the ordinals. Reordering changes any ordinal-based comparison.
 */
public enum ResultState {
    UNKNOWN,
    NONE,
    READY,
    FIRED,
    ;
}
