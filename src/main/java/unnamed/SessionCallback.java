package unnamed;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import com.tellalia.ydz_media_player.MediaPlaybackService;

/**
 * Transport controls of a media session. Kind 0 (MainActivity's session) hands each control to
 * the app side through MediaActionDispatcher; kind 1 (MediaPlaybackService's session) calls the
 * service that owns it.
 */
public final class SessionCallback extends MediaSession.Callback {
    public final Object owner;
    public final int kind;

    public SessionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onPlay() {
        if (this.kind == 0) new MediaActionDispatcher(2).run();
        else ((MediaPlaybackService) this.owner).play();
    }

    @Override
    public final void onPause() {
        if (this.kind == 0) new MediaActionDispatcher(6).run();
        else ((MediaPlaybackService) this.owner).pause();
    }

    @Override
    public final void onSkipToNext() {
        if (this.kind == 0) new MediaActionDispatcher(3).run();
        else ((MediaPlaybackService) this.owner).next();
    }

    @Override
    public final void onSkipToPrevious() {
        if (this.kind == 0) new MediaActionDispatcher(4).run();
        else ((MediaPlaybackService) this.owner).previous();
    }

    @Override
    public final void onStop() {
        if (this.kind == 0) new MediaActionDispatcher(9).run();
        else ((MediaPlaybackService) this.owner).stopPlayback();
    }

    // The service has no seeking, so its session ignores fast forward and rewind.
    @Override
    public final void onFastForward() {
        if (this.kind == 0) new MediaActionDispatcher(5).run();
    }

    @Override
    public final void onRewind() {
        if (this.kind == 0) new MediaActionDispatcher(8).run();
    }

    /**
     * A play/pause or headset-hook key-down toggles playback and is consumed; every other key is
     * left to the framework, which maps it to the callbacks above.
     */
    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK)) {
            if (this.kind == 0) new MediaActionDispatcher(7).run();
            else ((MediaPlaybackService) this.owner).togglePlayPause();
            return true;
        }
        return super.onMediaButtonEvent(mediaButtonIntent);
    }
}
