package unnamed;

/** Stand-in for the Flutter embedding's Dart executor: holds the engine's messenger. */
public final class DartExecutor {
    public final BinaryMessenger binaryMessenger = new BinaryMessenger();
}
