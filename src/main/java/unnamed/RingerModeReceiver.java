/*
 * Turns ringer-mode broadcasts into calls to the app side over MainActivity's static platform
 * channel; the activity it holds is not used on that path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tellalia.ydz_media_player.MainActivity;

/**
 * Reports each ringer mode change to the app side as onRingerModeChanged with the new mode.
 */
public final class RingerModeReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public RingerModeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action returns before the channel is read.
        if (!AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) return;
        // A broadcast without the extra forwards -1 as the mode.
        int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
        MethodChannel channel = MainActivity.platformChannel;
        // The static channel can be null, as tests set it; then the change is dropped.
        if (channel != null) {
            // A null result means no reply from the app side is awaited.
            channel.invokeMethod("onRingerModeChanged", mode, null);
        }
    }
}
