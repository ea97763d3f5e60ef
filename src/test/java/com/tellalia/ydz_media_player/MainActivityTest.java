/*
 * Checks what a launcher start of MainActivity sets up. Exactly four method channels are
 * registered on the messenger. The noisy-audio, ringer-mode and Bluetooth receivers are registered
 * with the application. The media session is active.
 */
package com.tellalia.ydz_media_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsChannelsReceiversAndAnActiveSession() {
        MainActivity activity = Harness.launch();

        // Set equality, so an extra or missing channel fails whatever the registration order.
        assertEquals(new HashSet<>(Arrays.asList(Harness.PREFIX + "system", Harness.PREFIX + "media_session",
                        Harness.PREFIX + "platform", Harness.PREFIX + "audio_focus")),
                Harness.messenger(activity).handlers.keySet());
        Application app = RuntimeEnvironment.getApplication();
        // Each receiver must be the activity's own instance, not just some receiver for that
        // action.
        assertTrue(registered(app, AudioManager.ACTION_AUDIO_BECOMING_NOISY).contains(activity.becomingNoisyReceiver));
        assertTrue(registered(app, AudioManager.RINGER_MODE_CHANGED_ACTION).contains(activity.ringerModeReceiver));
        assertTrue(registered(app, BluetoothDevice.ACTION_ACL_CONNECTED).contains(activity.bluetoothReceiver));
        assertTrue(activity.mediaSession.isActive());
    }

    /**
     * Receivers whose filters match a bare intent with the given action, searched across the whole
     * application.
     */
    private static List<BroadcastReceiver> registered(Application app, String action) {
        return shadowOf(app).getReceiversForIntent(new Intent(action));
    }
}
