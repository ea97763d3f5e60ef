package unnamed;

import android.media.MediaPlayer;

import com.tellalia.ydz_media_player.MediaPlaybackService;

/**
 * Moves the service on to the next track when the current one finishes.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlaybackService service;

    public CompletionListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.service.next();
    }
}
