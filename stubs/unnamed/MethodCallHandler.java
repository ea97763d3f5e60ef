package unnamed;

/** Stand-in for the Flutter embedding's method-call handler: answers one call from the app side. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
