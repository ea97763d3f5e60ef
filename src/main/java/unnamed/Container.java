package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A message; each dispatch code asks it for one thing (see ProtoSettings.dispatch).
 */
public abstract class Container {
    static final Map<Class, Container> defaults = new ConcurrentHashMap<>();

    public abstract Object dispatch(int method, Container obj);

    public static void registerDefault(Class type, Container instance) {
        defaults.put(type, instance);
    }
}
