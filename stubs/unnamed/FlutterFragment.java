package unnamed;

/** Stand-in for the Flutter embedding's fragment: only whether its engine was handed in. */
public class FlutterFragment extends android.app.Fragment {
    public static final class Delegate {
        public boolean isEngineInjected;
    }

    public final Delegate delegate = new Delegate();
}
