package unnamed;

import com.tellalia.ydz_media_player.MainActivity;
import com.tellalia.ydz_media_player.MediaPlaybackService;

/**
 * Turns an action code into a method call on a platform channel. A null channel drops the action;
 * nothing is queued or retried. Codes 0, 1 and any unlisted code do nothing.
 */
public final class MediaActionDispatcher implements Runnable {
    public final int action;

    public MediaActionDispatcher(int action) {
        this.action = action;
    }

    private final void unusedFirst() {}

    private final void unusedSecond() {}

    private final void unusedThird() {}

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // Reading the static field once into a local means the null check and the call use
                // the same reference, even if the field is reassigned in between.
                MethodChannel activityState = MainActivity.mediaSessionChannel;
                if (activityState != null) {
                    activityState.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 3:
                MethodChannel activityState2 = MainActivity.mediaSessionChannel;
                if (activityState2 != null) {
                    activityState2.invokeMethod("onNext", null, null);
                    return;
                }
                return;
            case 4:
                MethodChannel activityState3 = MainActivity.mediaSessionChannel;
                if (activityState3 != null) {
                    activityState3.invokeMethod("onPrevious", null, null);
                    return;
                }
                return;
            case 5:
                MethodChannel activityState4 = MainActivity.mediaSessionChannel;
                if (activityState4 != null) {
                    activityState4.invokeMethod("onFastForward", null, null);
                    return;
                }
                return;
            case 6:
                MethodChannel activityState5 = MainActivity.mediaSessionChannel;
                if (activityState5 != null) {
                    activityState5.invokeMethod("onPause", null, null);
                    return;
                }
                return;
            case 7:
                MethodChannel activityState6 = MainActivity.mediaSessionChannel;
                if (activityState6 != null) {
                    activityState6.invokeMethod("onPlayPause", null, null);
                    return;
                }
                return;
            case 8:
                MethodChannel activityState7 = MainActivity.mediaSessionChannel;
                if (activityState7 != null) {
                    activityState7.invokeMethod("onRewind", null, null);
                    return;
                }
                return;
            case 9:
                MethodChannel activityState8 = MainActivity.mediaSessionChannel;
                if (activityState8 != null) {
                    activityState8.invokeMethod("onStop", null, null);
                    return;
                }
                return;
            case 10:
                // Codes 2, 10, 11 and 14 all send onPlay. Callers can use any of them with the
                // same effect.
                MethodChannel activityState9 = MainActivity.mediaSessionChannel;
                if (activityState9 != null) {
                    activityState9.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 11:
                boolean playing = MediaPlaybackService.playing;
                MethodChannel activityState10 = MainActivity.mediaSessionChannel;
                if (activityState10 != null) {
                    activityState10.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 12:
                boolean playing2 = MediaPlaybackService.playing;
                MethodChannel activityState11 = MainActivity.mediaSessionChannel;
                if (activityState11 != null) {
                    activityState11.invokeMethod("onStop", null, null);
                    return;
                }
                return;
            // Sends two calls, to two channels, each guarded on its own. A null media session does
            // not stop the audio-focus notice.
            case 13:
                boolean playing3 = MediaPlaybackService.playing;
                MethodChannel activityState12 = MainActivity.mediaSessionChannel;
                if (activityState12 != null) {
                    activityState12.invokeMethod("onStop", null, null);
                }
                MethodChannel activityState13 = MainActivity.platformChannel;
                if (activityState13 != null) {
                    activityState13.invokeMethod("onAudioFocusLost", null, null);
                    return;
                }
                return;
            case 14:
                boolean playing4 = MediaPlaybackService.playing;
                MethodChannel activityState14 = MainActivity.mediaSessionChannel;
                if (activityState14 != null) {
                    activityState14.invokeMethod("onPlay", null, null);
                }
                return;
            case 15:
                boolean playing5 = MediaPlaybackService.playing;
                MethodChannel activityState15 = MainActivity.mediaSessionChannel;
                if (activityState15 != null) {
                    activityState15.invokeMethod("onNext", null, null);
                    return;
                }
                return;
            case 16:
                boolean playing6 = MediaPlaybackService.playing;
                MethodChannel activityState16 = MainActivity.mediaSessionChannel;
                if (activityState16 != null) {
                    activityState16.invokeMethod("onPrevious", null, null);
                    return;
                }
                return;
            case 17:
                boolean playing7 = MediaPlaybackService.playing;
                MethodChannel activityState17 = MainActivity.mediaSessionChannel;
                if (activityState17 != null) {
                    activityState17.invokeMethod("onPause", null, null);
                    return;
                }
                return;
            // Codes 18 to 20 report audio-focus changes to the platform channel, not the media
            // session channel.
            case 18:
                boolean playing8 = MediaPlaybackService.playing;
                MethodChannel activityState18 = MainActivity.platformChannel;
                if (activityState18 != null) {
                    activityState18.invokeMethod("onAudioFocusLost", null, null);
                    return;
                }
                return;
            case 19:
                boolean playing9 = MediaPlaybackService.playing;
                MethodChannel activityState19 = MainActivity.platformChannel;
                if (activityState19 != null) {
                    activityState19.invokeMethod("onAudioFocusDuck", null, null);
                    return;
                }
                return;
            case 20:
                boolean playing10 = MediaPlaybackService.playing;
                MethodChannel activityState20 = MainActivity.platformChannel;
                if (activityState20 != null) {
                    activityState20.invokeMethod("onAudioFocusGained", null, null);
                    return;
                }
                return;
            case 21:
                boolean playing11 = MediaPlaybackService.playing;
                MethodChannel activityState21 = MainActivity.mediaSessionChannel;
                if (activityState21 != null) {
                    activityState21.invokeMethod("onPlayPause", null, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public MediaActionDispatcher(int action, Object unused) {
        this.action = action;
    }
}
