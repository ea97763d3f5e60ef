package unnamed;

/**
 * Marker; it declares no methods.
 */
public interface Callback {
}
