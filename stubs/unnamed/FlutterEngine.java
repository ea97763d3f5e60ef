package unnamed;

/** Stand-in for the Flutter engine: no Dart runs here, only its executor and messenger. */
public final class FlutterEngine {
    public final DartExecutor dartExecutor = new DartExecutor();
}
