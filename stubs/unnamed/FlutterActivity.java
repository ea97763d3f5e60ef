package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Flutter embedding's activity. As the real embedding does, onCreate creates the
 * engine and hands it to configureFlutterEngine; no Dart code or view is run.
 */
public class FlutterActivity extends Activity {
    public static final class Fragments {
        public Object host;
    }

    public FlutterFragment flutterFragment;
    public final Fragments fragments = new Fragments();
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.host = new FragmentHost(getFragmentManager());
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
