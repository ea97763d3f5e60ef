package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses the app side when audio is about to come out of the speaker: the output became noisy, or
 * a headset was unplugged. The sticky headset broadcast delivered on registration is not an unplug.
 */
public final class BecomingNoisyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)
                || (Intent.ACTION_HEADSET_PLUG.equals(action)
                && intent.getIntExtra("state", -1) == 0 && !isInitialStickyBroadcast())) {
            new MediaActionDispatcher(6).run();
        }
    }
}
