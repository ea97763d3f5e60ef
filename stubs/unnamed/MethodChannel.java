package unnamed;

/** Stand-in for the Flutter embedding's method channel: a named channel on a messenger. */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Sends a call towards the app side; with no Dart side here, callback is never answered. */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.invokeMethod(name, method, arguments);
    }
}
