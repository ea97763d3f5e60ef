package unnamed;

import android.app.FragmentManager;

/** Stand-in for the Flutter embedding's fragment host: gives the activity's fragment manager. */
public final class FragmentHost {
    public final FragmentManager fragmentManager;

    public FragmentHost(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
