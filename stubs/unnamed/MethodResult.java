package unnamed;

/** Stand-in for the Flutter embedding's method result: the answer to one call. */
public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
