/*
 * Turns an integer action code into a call on one of two static channels held by MainActivity.
 * mediaSessionChannel receives the playback commands (play, pause, next, previous, seek and stop),
 * and platformChannel receives the audio focus events. run reads the static field each time it
 * executes and skips the call when that field is null. Several codes send the same method name,
 * and one code sends to both channels.
 */
package unnamed;

import com.tellalia.ydz_media_player.MainActivity;

public final class MediaActionDispatcher implements Runnable {
    /**
     * Set once at construction. Codes 0 and 1, and any code outside 2 to 21, make run do nothing.
     */
    public final int action;

    public MediaActionDispatcher(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // The channel is read when run executes, not when the dispatcher is built, so a code run
        // while the field is still null is dropped with no retry.
        switch (this.action) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // Codes 2, 10, 11 and 14 all send onPlay; likewise 3 and 15 send onNext, 4 and 16
                // onPrevious, 6 and 17 onPause, 7 and 21 onPlayPause, and 9 and 12 onStop.
                MethodChannel channel = MainActivity.mediaSessionChannel;
                if (channel != null) {
                    // Every call passes null for the second and third arguments, so nothing beyond
                    // the method name is supplied.
                    channel.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 3:
                MethodChannel channel2 = MainActivity.mediaSessionChannel;
                if (channel2 != null) {
                    channel2.invokeMethod("onNext", null, null);
                    return;
                }
                return;
            case 4:
                MethodChannel channel3 = MainActivity.mediaSessionChannel;
                if (channel3 != null) {
                    channel3.invokeMethod("onPrevious", null, null);
                    return;
                }
                return;
            case 5:
                MethodChannel channel4 = MainActivity.mediaSessionChannel;
                if (channel4 != null) {
                    // Codes 5 and 8 are the only sources of onFastForward and onRewind, each from
                    // a single code.
                    channel4.invokeMethod("onFastForward", null, null);
                    return;
                }
                return;
            case 6:
                MethodChannel channel5 = MainActivity.mediaSessionChannel;
                if (channel5 != null) {
                    channel5.invokeMethod("onPause", null, null);
                    return;
                }
                return;
            case 7:
                MethodChannel channel6 = MainActivity.mediaSessionChannel;
                if (channel6 != null) {
                    channel6.invokeMethod("onPlayPause", null, null);
                    return;
                }
                return;
            case 8:
                MethodChannel channel7 = MainActivity.mediaSessionChannel;
                if (channel7 != null) {
                    channel7.invokeMethod("onRewind", null, null);
                    return;
                }
                return;
            case 9:
                MethodChannel channel8 = MainActivity.mediaSessionChannel;
                if (channel8 != null) {
                    channel8.invokeMethod("onStop", null, null);
                    return;
                }
                return;
            case 10:
                MethodChannel channel9 = MainActivity.mediaSessionChannel;
                if (channel9 != null) {
                    channel9.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 11:
                MethodChannel channel10 = MainActivity.mediaSessionChannel;
                if (channel10 != null) {
                    channel10.invokeMethod("onPlay", null, null);
                    return;
                }
                return;
            case 12:
                MethodChannel channel11 = MainActivity.mediaSessionChannel;
                if (channel11 != null) {
                    channel11.invokeMethod("onStop", null, null);
                    return;
                }
                return;
            case 13:
                // Two independent null checks: onStop goes to the media session channel and
                // onAudioFocusLost to the platform channel. The second call is still made when the
                // first channel is null.
                MethodChannel channel12 = MainActivity.mediaSessionChannel;
                if (channel12 != null) {
                    channel12.invokeMethod("onStop", null, null);
                }
                MethodChannel channel13 = MainActivity.platformChannel;
                if (channel13 != null) {
                    channel13.invokeMethod("onAudioFocusLost", null, null);
                    return;
                }
                return;
            case 14:
                MethodChannel channel14 = MainActivity.mediaSessionChannel;
                // Unlike most cases, the return sits outside the null check, but the effect is the
                // same: at most one onPlay call.
                if (channel14 != null) {
                    channel14.invokeMethod("onPlay", null, null);
                }
                return;
            case 15:
                MethodChannel channel15 = MainActivity.mediaSessionChannel;
                if (channel15 != null) {
                    channel15.invokeMethod("onNext", null, null);
                    return;
                }
                return;
            case 16:
                MethodChannel channel16 = MainActivity.mediaSessionChannel;
                if (channel16 != null) {
                    channel16.invokeMethod("onPrevious", null, null);
                    return;
                }
                return;
            case 17:
                MethodChannel channel17 = MainActivity.mediaSessionChannel;
                if (channel17 != null) {
                    channel17.invokeMethod("onPause", null, null);
                    return;
                }
                return;
            case 18:
                // Codes 18 to 20 reach only the platform channel, reporting focus lost, ducked and
                // gained. Code 18 matches the second half of code 13 without the onStop.
                MethodChannel channel18 = MainActivity.platformChannel;
                if (channel18 != null) {
                    channel18.invokeMethod("onAudioFocusLost", null, null);
                    return;
                }
                return;
            case 19:
                MethodChannel channel19 = MainActivity.platformChannel;
                if (channel19 != null) {
                    channel19.invokeMethod("onAudioFocusDuck", null, null);
                    return;
                }
                return;
            case 20:
                MethodChannel channel20 = MainActivity.platformChannel;
                if (channel20 != null) {
                    channel20.invokeMethod("onAudioFocusGained", null, null);
                    return;
                }
                return;
            case 21:
                MethodChannel channel21 = MainActivity.mediaSessionChannel;
                if (channel21 != null) {
                    channel21.invokeMethod("onPlayPause", null, null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
