package unnamed;

/** Stand-in for the generated plugin registrant: this project has no plugins to register. */
public final class PluginRegistrant {
    public static void registerPlugins(FlutterEngine engine) {
    }
}
