package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's binary messenger. It keeps the handler set for each
 * channel, delivers a call sent from the app side (Dart) to that handler, and records each call
 * the platform side invokes towards the app side so that a run can read them.
 */
public final class BinaryMessenger {
    /** One call made towards the app side. */
    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;

        Invocation(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final List<Invocation> invocations = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a call from the app side; a channel without a handler answers notImplemented. */
    public void send(String channel, String method, Object arguments, MethodResult result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    public synchronized void invokeMethod(String channel, String method, Object arguments) {
        invocations.add(new Invocation(channel, method, arguments));
    }
}
