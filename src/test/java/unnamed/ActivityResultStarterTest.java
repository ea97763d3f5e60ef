/*
 * Checks that ActivityResultStarter.start launches its intent for a result on the given activity,
 * and does nothing when the intent is null.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultStarterTest {
    @Test
    public void startsForResultCode2AndNothingForANullIntent() {
        GoogleApiActivity activity = Robolectric.buildActivity(GoogleApiActivity.class).create().get();
        // A null intent must start nothing rather than throw.
        new ActivityResultStarter(null, activity).start();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent intent = new Intent("test.RESOLVE");
        new ActivityResultStarter(intent, activity).start();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The exact intent object is passed on, not a copy, with request code 2.
        assertSame(intent, started.intent);
        assertEquals(2, started.requestCode);
    }
}
