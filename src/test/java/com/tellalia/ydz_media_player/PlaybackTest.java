/*
 * Robolectric tests of MediaPlaybackService, driven through onStartCommand, its audio focus
 * listener and the session binders, plus the activity's session. Before each test, the static
 * channels on MainActivity and the service's playing and paused flags are cleared, a fresh service
 * is set up, and three one-second tracks a, b and c are created. The quick playlist and
 * last-played path go into FlutterSharedPreferences under flutter.-prefixed keys; saved reads the
 * path back to see which track the service moved to. While a channel is set, transport actions go
 * to the app side instead of the native player.
 */
package com.tellalia.ydz_media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.net.Uri;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BinaryMessenger;
import unnamed.MethodChannel;

/** MediaPlaybackService and the two media sessions. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Prefix of the service's intent actions; cmd appends names such as PLAY.
     */
    static final String P = "com.tellalia.ydz_media_player.";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A recording messenger; tests put channel into MainActivity's statics so app-side calls land
     * in dart.invocations.
     */
    final BinaryMessenger dart = new BinaryMessenger();
    final MethodChannel channel = new MethodChannel(dart, "c");
    MediaPlaybackService svc;
    String a, b, c;

    @Before
    public void reset() throws Exception {
        // These statics outlive a test; clearing them makes the service play natively unless a
        // test sets a channel.
        MainActivity.mediaSessionChannel = MainActivity.platformChannel = null;
        MediaPlaybackService.playing = MediaPlaybackService.paused = false;
        svc = Robolectric.setupService(MediaPlaybackService.class);
        a = track("a");
        b = track("b");
        c = track("c");
    }

    /** An empty file the player knows as a one-second track. */
    String track(String name) throws Exception {
        File f = new File(app.getFilesDir(), name + ".mp3");
        f.createNewFile();
        // Duration 1000 ms with no preparation delay, so idling one second finishes the track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(f)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return f.getPath();
    }

    void quickPlaylist(String last, String... paths) {
        // Stored as a JSON array string; commit writes synchronously so the service reads it at
        // once.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.bt_quick_playlist", new JSONArray(List.of(paths)).toString())
                .putString("flutter.last_played_track_path", last).commit();
    }

    String saved() {
        return app.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.last_played_track_path", null);
    }

    void cmd(Intent intent) {
        // The looper is idled so posted work and app-side calls finish before assertions.
        svc.onStartCommand(intent.setClass(app, MediaPlaybackService.class), 0, 1);
        ShadowLooper.idleMainLooper();
    }

    void cmd(String... actions) {
        for (String action : actions) cmd(new Intent(P + action));
    }

    /** Calls made towards the app side: method, then arguments if any. */
    static List<String> sent(BinaryMessenger messenger) {
        ShadowLooper.idleMainLooper();
        List<String> calls = new ArrayList<>();
        for (BinaryMessenger.Invocation i : messenger.invocations) {
            // Arguments follow the method after a space when present.
            calls.add(i.arguments == null ? i.method : i.method + " " + i.arguments);
        }
        return calls;
    }

    String title() {
        return shadowOf(svc).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    Notification shown() {
        // Id 1001 is the service's notification; this is null once it is cancelled.
        return shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getNotification(1001);
    }

    AudioManager.OnAudioFocusChangeListener focus() {
        // The listener of the latest focus request, so focus changes can be fed to it directly.
        return shadowOf((AudioManager) app.getSystemService("audio")).getLastAudioFocusRequest().listener;
    }

    /** Where the system delivers a session's transport controls. */
    static ISessionCallback binder(MediaSession session) {
        // mCbStub is the session's callback binder, so calls go through the framework into
        // SessionCallback.
        return ReflectionHelpers.getField(session, "mCbStub");
    }

    static Intent key(int code) {
        // KeyEvent(0, code) is a key-down, the only action SessionCallback consumes.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, code));
    }

    @Test
    public void startWithTitleShowsPlayingNotificationOrPausedOne() {
        // A title-only intent starts foreground with the four-action playing notification and
        // takes audio focus.
        cmd(new Intent().putExtra("title", "Song"));
        assertEquals("Song", title());
        assertEquals(1001, shadowOf(svc).getLastForegroundNotificationId());
        assertEquals("ydz_media_player_playback", shown().getChannelId());
        assertEquals(4, shown().actions.length);
        assertTrue(svc.hasFocus);
        // isPlaying false leaves foreground but keeps the notification, whose second action now
        // reads Oynat.
        cmd(new Intent("x").putExtra("isPlaying", false));
        assertTrue(shadowOf(svc).isForegroundStopped());
        assertEquals("Oynat", shown().actions[1].title.toString());
    }

    @Test
    public void transportActionsGoToTheAppWhileItsChannelIsSet() {
        // With the channel set, each action goes out as its on-method in order, and no native
        // player is created.
        MainActivity.mediaSessionChannel = channel;
        cmd("PLAY", "PAUSE", "PLAY_PAUSE", "NEXT", "PREVIOUS");
        assertEquals(List.of("onPlay", "onPause", "onPlayPause", "onNext", "onPrevious"), sent(dart));
        assertNull(svc.mediaPlayer);
    }

    @Test
    public void transportActionsPlayTheQuickPlaylistNatively() {
        quickPlaylist(null, a, b);
        cmd("PLAY");
        assertTrue(svc.mediaPlayer.isPlaying());
        cmd("PAUSE");
        assertFalse(svc.mediaPlayer.isPlaying());
        // PLAY_PAUSE resumes from the pause, then NEXT moves to b and saves it as last played.
        cmd("PLAY_PAUSE", "NEXT");
        assertEquals(b, saved());
        cmd("PREVIOUS");
        assertEquals(a, saved());
    }

    @Test
    public void playlistPutsTheLastTrackFirstAndWrapsAtBothEnds() {
        // Last-played b moves to the front and the missing a.gone is dropped, giving [b, a, c];
        // PREVIOUS from b wraps to c, NEXT from c wraps to b.
        quickPlaylist(b, a, a + ".gone", c);
        cmd("PLAY");
        assertEquals(List.of(b, a, c), svc.playlist);
        cmd("PREVIOUS");
        assertEquals(c, saved());
        cmd("NEXT");
        assertEquals(b, saved());
    }

    @Test
    public void trackThatFailsToLoadLeavesNoReleasedPlayerBehind() throws Exception {
        String bad = track("bad");
        // Loading bad throws, so after NEXT there is no player; the later PLAY_PAUSE must not
        // touch a released one.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(new File(bad))), new IOException("bad"));
        quickPlaylist(null, a, bad);
        cmd("PLAY", "NEXT", "PLAY_PAUSE");
        assertNull(svc.mediaPlayer);
        assertFalse(MediaPlaybackService.playing);
    }

    @Test
    public void finishedTrackPlaysTheNext() {
        quickPlaylist(null, a, b);
        cmd("PLAY");
        // Advancing one second, the track length, completes a and moves to b.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(b, saved());
    }

    @Test
    public void stopAndDismissEndPlayback() {
        MainActivity.mediaSessionChannel = channel;
        // A fresh service per action; each must remove the notification, stop itself, set paused
        // and send one onStop.
        for (String action : new String[] {"STOP", "DISMISS"}) {
            svc = Robolectric.setupService(MediaPlaybackService.class);
            cmd(new Intent());
            cmd(action);
            assertNull(shown());
            assertTrue(shadowOf(svc).isStoppedBySelf());
            assertTrue(MediaPlaybackService.paused);
        }
        assertEquals(List.of("onStop", "onStop"), sent(dart));
    }

    @Test
    public void stopBgPlayerReleasesTheNativePlayer() {
        quickPlaylist(null, a);
        cmd("PLAY");
        // STOP_BG_PLAYER releases the native player and nulls the field.
        cmd("STOP_BG_PLAYER");
        assertNull(svc.mediaPlayer);
    }

    @Test
    public void btConnectedAutoPlaysOrShowsTheConnectedNotification() {
        // Without auto_play, only a connected notification titled with the device name is shown.
        cmd(new Intent(P + "BT_CONNECTED").putExtra("bt_device_name", "Car"));
        assertEquals("🚗 Car Bağlandı", title());
        quickPlaylist(null, a);
        // auto_play with no channel plays the quick playlist natively; once a channel is set,
        // onPlay is sent instead.
        cmd(new Intent(P + "BT_CONNECTED").putExtra("auto_play", true));
        assertTrue(svc.mediaPlayer.isPlaying());
        MainActivity.mediaSessionChannel = channel;
        cmd(new Intent(P + "BT_CONNECTED").putExtra("auto_play", true));
        assertEquals(List.of("onPlay"), sent(dart));
    }

    @Test
    public void btDisconnectedPausesAndForgetsTheConnection() {
        quickPlaylist(null, a);
        cmd("PLAY");
        // Any non-null value will do; BT_DISCONNECTED must clear it.
        MainActivity.pendingBluetoothArgs = new HashMap<>();
        cmd("BT_DISCONNECTED");
        assertNull(MainActivity.pendingBluetoothArgs);
        // The disconnect pauses, abandons focus and leaves foreground.
        assertFalse(svc.mediaPlayer.isPlaying());
        assertFalse(svc.hasFocus);
        assertTrue(shadowOf(svc).isForegroundStopped());
    }

    @Test
    public void audioFocusChangesReachTheAppAndGainResumesUnlessUserPaused() {
        MainActivity.platformChannel = channel;
        quickPlaylist(null, a);
        cmd("PLAY");
        // Loss pauses playback; loss, duck and gain are each forwarded on the platform channel.
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(svc.mediaPlayer.isPlaying());
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(List.of("onAudioFocusLost", "onAudioFocusDuck", "onAudioFocusGained"), sent(dart));
        // a gain after the user paused does not resume
        cmd("PAUSE");
        // No call is sent for this gain: the count stays at the earlier three.
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(3, sent(dart).size());
    }

    @Test
    public void taskRemovedStopsTheService() {
        MainActivity.mediaSessionChannel = channel;
        cmd(new Intent());
        // Removing the task ends like STOP: notification gone, self-stop, one onStop.
        svc.onTaskRemoved(new Intent());
        assertNull(shown());
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertEquals(List.of("onStop"), sent(dart));
    }

    @Test
    public void activitySessionForwardsControlsToTheApp() throws Exception {
        MainActivity activity = Harness.launch();
        // Each control on the activity's session, including the headset hook as onPlayPause,
        // reaches media_session in order.
        ISessionCallback s = binder(activity.mediaSession);
        s.onPlay("", 0, 0);
        s.onPause("", 0, 0);
        s.onNext("", 0, 0);
        s.onPrevious("", 0, 0);
        s.onFastForward("", 0, 0);
        s.onRewind("", 0, 0);
        s.onStop("", 0, 0);
        s.onMediaButton("", 0, 0, key(KeyEvent.KEYCODE_HEADSETHOOK), 0, null);
        assertEquals(List.of("onPlay", "onPause", "onNext", "onPrevious", "onFastForward", "onRewind", "onStop",
                "onPlayPause"), Harness.sent(activity, "media_session"));
    }

    @Test
    public void serviceSessionDrivesTheService() throws Exception {
        quickPlaylist(null, a, b);
        // The service's session calls the service directly, with no channel involved.
        ISessionCallback s = binder(svc.mediaSession);
        s.onPlay("", 0, 0);
        s.onNext("", 0, 0);
        // Idled so posted work finishes before the saved path is read.
        ShadowLooper.idleMainLooper();
        assertEquals(b, saved());
        s.onPrevious("", 0, 0);
        // PREVIOUS returns to a and the play/pause key toggles it to paused.
        s.onMediaButton("", 0, 0, key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals(a, saved());
        assertFalse(svc.mediaPlayer.isPlaying());
        s.onStop("", 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }
}
