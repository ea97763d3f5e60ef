package unnamed;

/**
 * A message nested in another; it declares no members.
 */
public final class SubMessage {
}
