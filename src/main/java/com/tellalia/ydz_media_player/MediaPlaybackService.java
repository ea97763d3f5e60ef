/*
 * Plays audio files in the background as an Android service with its own MediaPlayer, using a
 * playlist restored from shared preferences, and keeps a MediaSession, a media notification and
 * audio focus in step with playback. Intents from notification buttons, Bluetooth events and other
 * callers arrive in onStartCommand, which routes each one to play, pause, next, previous, stop or
 * a plain notification update. When MainActivity.mediaSessionChannel is set, transport commands
 * are instead posted to the main thread as MediaActionDispatcher objects, and play and
 * togglePlayPause release the local player first. Successful play, pause and playTrackAt calls end
 * with updateSession and a new notification from buildNotification. The static playing, paused and
 * currentPath fields carry state shared with other classes.
 */
package com.tellalia.ydz_media_player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

import unnamed.MediaActionDispatcher;
import unnamed.ForegroundServiceHelper;
import unnamed.SessionCallback;
import unnamed.CompletionListener;
import unnamed.NotificationBuilder;
import unnamed.FileUtils;

/**
 * The service is its own focus listener, so the AudioFocusRequest built in requestFocus reports to
 * onAudioFocusChange.
 */
public final class MediaPlaybackService extends android.app.Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Static and volatile, so other classes and threads see the latest flags. paused marks an
     * explicit pause, which onAudioFocusChange checks before resuming on regained focus.
     */
    public static volatile boolean playing = false;
    public static volatile boolean paused = false;
    /**
     * Path of the track that playTrackAt last started successfully; play and pause derive the
     * shown title from its file name.
     */
    public static volatile String currentPath = null;

    public AudioManager audioManager;
    public AudioAttributes audioAttributes;
    public AudioFocusRequest audioFocusRequest;
    /**
     * Guard for requestFocus: while it is true no new request is sent, so every path that loses or
     * drops focus clears it.
     */
    public boolean hasFocus = false;
    public MediaPlayer mediaPlayer;
    public MediaSession mediaSession;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by playTrackAt from shared preferences only while empty; trackIndex is set to a
     * wrapped index inside it on each play attempt.
     */
    public ArrayList<String> playlist = new ArrayList<>();
    public int trackIndex = 0;

    /**
     * Binding is refused by returning null; the service is used only through start intents.
     */
    public final IBinder onBind(Intent intent) { return null; }

    public final void onCreate() {
        super.onCreate();
        this.audioManager = (AudioManager) Objects.requireNonNull(getSystemService(AUDIO_SERVICE));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channels must exist before notifications are posted on them; registering an existing
        // channel id again is allowed, so this runs on every create.
        NotificationChannel playbackChannel = new NotificationChannel(
                "ydz_media_player_playback", "Nova Medya Çalma", NotificationManager.IMPORTANCE_LOW);
        playbackChannel.setDescription("Arka planda kesintisiz medya oynatma servisi");
        notificationManager.createNotificationChannel(playbackChannel);

        NotificationChannel btChannel = new NotificationChannel(
                "ydz_media_player_bt_launch", "Bluetooth & Araç Otomatik Başlatma", NotificationManager.IMPORTANCE_HIGH);
        btChannel.setDescription("Araç Bluetooth bağlantısında uygulamayı hızlıca açar");
        // A null sound keeps the high-importance channel silent.
        btChannel.setSound(null, null);
        notificationManager.createNotificationChannel(btChannel);

        // A failure here leaves mediaSession null, and updateSession then skips all session
        // updates.
        if (this.mediaSession == null) {
            try {
                MediaSession session = new MediaSession(this, "Nova_Service_MediaSession");
                session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                Intent mediaIntent = new Intent(this, MediaButtonReceiver.class);
                mediaIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // Android 12 and later require a PendingIntent to declare mutability; this one is
                // marked mutable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
                session.setMediaButtonReceiver(PendingIntent.getBroadcast(this, 5002, mediaIntent, flags));
                session.setCallback(new SessionCallback(this, 1));
                session.setActive(true);
                this.mediaSession = session;
            } catch (Exception ignored) {}
        }
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches the default branch at the end, which uses the default title,
        // artist and isPlaying true. Every branch returns START_NOT_STICKY, so the system does not
        // recreate the service after killing it.
        String action = intent != null ? intent.getAction() : null;

        if (Objects.equals(action, "com.tellalia.ydz_media_player.STOP_BG_PLAYER")) {
            releasePlayer();
            return START_NOT_STICKY;
        }

        if (Objects.equals(action, "com.tellalia.ydz_media_player.BT_DISCONNECTED")) {
            MainActivity.pendingBluetoothArgs = null;
            pause();
            abandonFocus();
            // Detaching leaves the paused notification on screen while the service stops being
            // foreground.
            stopForeground(STOP_FOREGROUND_DETACH);
            return START_NOT_STICKY;
        }

        if (Objects.equals(action, "com.tellalia.ydz_media_player.BT_CONNECTED")) {
            String deviceName = intent.getStringExtra("bt_device_name");
            if (deviceName == null) deviceName = "Araç Multimedya / Bluetooth";
            boolean autoPlay = intent.getBooleanExtra("auto_play", false);

            // With auto_play, a set mediaSessionChannel takes the command; otherwise the local
            // player starts trackIndex, which a first playTrackAt call shifts onto the last played
            // track.
            if (autoPlay) {
                if (MainActivity.mediaSessionChannel != null) {
                    mainHandler.post(new MediaActionDispatcher(14));
                    return START_NOT_STICKY;
                }
                playTrackAt(this.trackIndex);
            } else {
                // Without auto_play the service still goes foreground with a connected
                // notification and a paused session, so media buttons reach it.
                startForegroundCompat(buildNotification(
                        "🚗 " + deviceName + " Bağlandı",
                        "Play tuşuna basarak çalabilirsiniz", false));
                updateSession("Nova Media Player", deviceName.concat(" hazır"), false, 0, 0);
            }
            return START_NOT_STICKY;
        }

        // DISMISS comes from the notification's delete intent when it is swiped away, STOP from
        // its close action.
        if (Objects.equals(action, "com.tellalia.ydz_media_player.DISMISS") ||
                Objects.equals(action, "com.tellalia.ydz_media_player.STOP")) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        if (action != null) {
            switch (action) {
                case "com.tellalia.ydz_media_player.PLAY_PAUSE":
                    togglePlayPause(); return START_NOT_STICKY;
                case "com.tellalia.ydz_media_player.PLAY":
                    play(); return START_NOT_STICKY;
                case "com.tellalia.ydz_media_player.PAUSE":
                    pause(); return START_NOT_STICKY;
                case "com.tellalia.ydz_media_player.NEXT":
                    next(); return START_NOT_STICKY;
                case "com.tellalia.ydz_media_player.PREVIOUS":
                    previous(); return START_NOT_STICKY;
            }
        }

        // Any other or missing action is a display update from the caller: title, artist and
        // isPlaying come from the extras, with defaults when absent.
        String title = (intent != null && intent.getStringExtra("title") != null) ? intent.getStringExtra("title") : "Nova Media Player";
        String artist = (intent != null && intent.getStringExtra("artist") != null) ? intent.getStringExtra("artist") : "Nova Studio";
        boolean isPlaying = intent != null ? intent.getBooleanExtra("isPlaying", true) : true;

        // When the caller reports playback while the local player runs, the local player is
        // released first so its sound stops.
        if (isPlaying && playing) releasePlayer();

        Notification notification = buildNotification(title, artist, isPlaying);
        updateSession(title, artist, isPlaying, 0, 0);

        if (isPlaying) {
            paused = false;
            startForegroundCompat(notification);
            requestFocus();
        } else {
            // When not playing, the service leaves the foreground but reposts the notification
            // under id 1001 so the paused controls stay visible.
            stopForeground(Service.STOP_FOREGROUND_DETACH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1001, notification);
        }
        return START_NOT_STICKY;
    }

    /**
     * paused is cleared first, so a later focus gain may resume playback.
     */
    public final void play() {
        paused = false;
        if (MainActivity.mediaSessionChannel != null) {
            releasePlayer();
            mainHandler.post(new MediaActionDispatcher(11));
            return;
        }
        // An existing player is resumed in place with a fresh notification and session position;
        // if any step throws, control falls through to reloading the current track.
        if (this.mediaPlayer != null) {
            try {
                requestFocus();
                if (!this.mediaPlayer.isPlaying()) this.mediaPlayer.start();
                playing = true;
                String title = (currentPath != null) ? FileUtils.nameWithoutExtension(new File(currentPath)) : "Nova Media Player";
                startForegroundCompat(buildNotification(title, "Nova Media Player", true));
                updateSession(title, "Nova Media Player", true, this.mediaPlayer.getDuration(), this.mediaPlayer.getCurrentPosition());
                return;
            } catch (Exception ignored) {}
        }
        playTrackAt(this.trackIndex);
    }

    /**
     * paused is set first so a focus gain does not resume. Unlike play, the dispatcher post does
     * not return early, and the local player is paused as well.
     */
    public final void pause() {
        paused = true;
        if (MainActivity.mediaSessionChannel != null) {
            mainHandler.post(new MediaActionDispatcher(17));
        }
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        } catch (Exception ignored) {}
        playing = false;
        String title = (currentPath != null) ? FileUtils.nameWithoutExtension(new File(currentPath)) : "Nova Media Player";
        // Duration and position are passed as 0 here. The notification is reposted with notify
        // rather than startForeground, so the foreground state is left as it was.
        updateSession(title, "Nova Media Player", false, 0, 0);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1001, buildNotification(title, "Duraklatıldı", false));
    }

    /**
     * Wrapping is left to playTrackAt: next on the last of three tracks gives index 3, which
     * becomes 0.
     */
    public final void next() {
        if (MainActivity.mediaSessionChannel != null) {
            mainHandler.post(new MediaActionDispatcher(15));
        } else {
            playTrackAt(this.trackIndex + 1);
        }
    }

    public final void previous() {
        if (MainActivity.mediaSessionChannel != null) {
            mainHandler.post(new MediaActionDispatcher(16));
        } else {
            playTrackAt(this.trackIndex - 1);
        }
    }

    /**
     * Either the static flag or the player itself reporting playback counts as playing.
     */
    public final void togglePlayPause() {
        if (MainActivity.mediaSessionChannel != null) {
            releasePlayer();
            mainHandler.post(new MediaActionDispatcher(21));
        } else if (playing || (this.mediaPlayer != null && this.mediaPlayer.isPlaying())) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Stops and releases the old player before building the new one, prepares synchronously, and
     * on success saves the path, posts a foreground notification and updates the session.
     */
    public final void playTrackAt(int index) {
        // Rebuild the playlist from the quick playlist and last track stored in shared preferences
        if (this.playlist.isEmpty()) {
            SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE);
            String lastPath = prefs.getString("flutter.last_played_track_path", null);
            String playlistJson = prefs.getString("flutter.bt_quick_playlist", null);
            ArrayList<String> tempPlaylist = new ArrayList<>();

            if (playlistJson != null && !playlistJson.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(playlistJson);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        String path = jsonArray.optString(i, "");
                        // Empty entries and paths to missing files are dropped; duplicates inside
                        // the JSON array are kept.
                        if (path != null && path.length() > 0 && new File(path).exists()) {
                            tempPlaylist.add(path);
                        }
                    }
                } catch (Exception ignored) {}
            }

            // The last played path goes to the front only when the array lacks it, so this step
            // never adds it twice.
            if (lastPath != null && !lastPath.isEmpty() && new File(lastPath).exists() && !tempPlaylist.contains(lastPath)) {
                tempPlaylist.add(0, lastPath);
            }

            this.playlist = tempPlaylist;
            int foundIdx = 0;
            if (lastPath != null && !lastPath.isEmpty()) {
                int idx = this.playlist.indexOf(lastPath);
                if (idx >= 0) foundIdx = idx;
            }
            // The `index` argument counts from the current position, so it moves with the
            // restored one: a first play resumes the last played track.
            index += foundIdx - this.trackIndex;
            this.trackIndex = foundIdx;
        }

        // A list still empty after restoring returns without playing; it stays empty, so the next
        // call tries to restore again.
        if (this.playlist.isEmpty()) return;
        // The double modulo also wraps negatives: with size 3, index -1 gives ((-1 % 3) + 3) % 3 =
        // 2, and index 3 gives 0.
        int safeIndex = ((index % this.playlist.size()) + this.playlist.size()) % this.playlist.size();
        this.trackIndex = safeIndex;

        String path = this.playlist.get(safeIndex);
        File fileObj = new File(path);
        // When this returns, trackIndex already points at the missing file and the old player is
        // left untouched.
        if (!fileObj.exists()) return;
        String title = FileUtils.nameWithoutExtension(fileObj);

        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }
        } catch (Exception ignored) {}
        // The field never keeps a released player, even when the new track fails to load.
        this.mediaPlayer = null;

        MediaPlayer player = null;
        try {
            // A denied focus request does not stop playback here; only hasFocus records the
            // result.
            requestFocus();
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setDataSource(getApplicationContext(), Uri.fromFile(fileObj));
            player.setOnCompletionListener(new CompletionListener(this));
            // prepare() loads the file synchronously on the calling thread before start.
            player.prepare();
            player.start();

            this.mediaPlayer = player;
            playing = true;
            paused = false;
            currentPath = path;
            // The saved path is what a later restore in this method resumes from.
            getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).edit().putString("flutter.last_played_track_path", path).apply();
            startForegroundCompat(buildNotification(title, "Nova Media Player", true));
            updateSession(title, "Nova Media Player", true, player.getDuration(), 0);
        } catch (Exception e) {
            // On failure the partly built player is released and the field stays null, as cleared
            // above.
            if (player != null && player != this.mediaPlayer) player.release();
            playing = false;
        }
    }

    public final void requestFocus() {
        if (this.audioManager == null || this.hasFocus) return;
        if (this.audioAttributes == null) {
            this.audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        if (this.audioFocusRequest == null) {
            // Built once and reused, because abandonAudioFocusRequest has to receive the same
            // request object.
            this.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(this.audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
        }
        // A delayed grant returns a result other than GRANTED, so hasFocus stays false until
        // onAudioFocusChange receives AUDIOFOCUS_GAIN.
        this.hasFocus = this.audioManager.requestAudioFocus(this.audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public final void abandonFocus() {
        // Cleared first, so the next requestFocus asks again even if abandoning throws.
        this.hasFocus = false;
        try {
            if (this.audioFocusRequest != null && this.audioManager != null) {
                this.audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
            } else if (this.audioManager != null) {
                this.audioManager.abandonAudioFocus(this);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Regained focus triggers a dispatcher command only when playback was not explicitly
        // paused.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            this.hasFocus = true;
            if (!paused) {
                mainHandler.post(new MediaActionDispatcher(20));
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            this.hasFocus = false;
            try {
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) this.mediaPlayer.pause();
            } catch (Exception ignored) {}
            playing = false;
            mainHandler.post(new MediaActionDispatcher(18));
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            mainHandler.post(new MediaActionDispatcher(19));
        }
    }

    /**
     * Removing the app's task releases the player, cancels notification 1001 and stops the
     * service.
     */
    @Override public final void onTaskRemoved(Intent rootIntent) {
        releasePlayer();
        mainHandler.post(new MediaActionDispatcher(12));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override public final void onDestroy() {
        // The session is deactivated before release, and the null assignment stops updateSession
        // from touching a released session.
        releasePlayer(); abandonFocus();
        try {
            if (this.mediaSession != null) {
                this.mediaSession.setActive(false);
                this.mediaSession.release();
            }
            this.mediaSession = null;
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    public final void stopPlayback() {
        // paused is set so a late focus gain cannot resume; the notification is cancelled and
        // removed from the foreground before stopSelf.
        paused = true; releasePlayer();
        mainHandler.post(new MediaActionDispatcher(13));
        abandonFocus();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * Stops only a playing player, then releases it; the field and playing are reset even if
     * either call throws.
     */
    public final void releasePlayer() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }
        } catch (Exception ignored) {}
        this.mediaPlayer = null; playing = false;
    }

    /**
     * Always advertises the full set of transport actions with speed 1.0 at the given position;
     * callers that lack timing pass 0 for duration and position.
     */
    public final void updateSession(String title, String artist, boolean isPlaying, long duration, long position) {
        if (this.mediaSession != null) {
            try {
                this.mediaSession.setMetadata(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, duration)
                        .build());
                this.mediaSession.setPlaybackState(new PlaybackState.Builder()
                        .setActions(PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE
                                | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_PLAY_PAUSE)
                        .setState(isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, position, 1.0f)
                        .build());
                // Each update also marks the session active.
                this.mediaSession.setActive(true);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Android 10 and later go through ForegroundServiceHelper, older versions call startForeground
     * with id 1001. If starting fails, the notification is still posted under the same id, without
     * foreground status.
     */
    public final void startForegroundCompat(Notification notification) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundServiceHelper.startForeground(this, notification);
            } else {
                startForeground(1001, notification);
            }
        } catch (Exception e) {
            try {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1001, notification);
            } catch (Exception ignored) {}
        }
    }

    public final Notification buildNotification(String title, String text, boolean isPlaying) {
        // Tapping opens MainActivity with SINGLE_TOP, reusing an instance already on top instead
        // of stacking a new one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Swiping the notification away fires DISMISS, which onStartCommand passes to
        // stopPlayback.
        PendingIntent dismissIntent = createActionIntent("com.tellalia.ydz_media_player.DISMISS", 99);
        PendingIntent prevIntent = createActionIntent("com.tellalia.ydz_media_player.PREVIOUS", 10);
        PendingIntent playPauseIntent = createActionIntent("com.tellalia.ydz_media_player.PLAY_PAUSE", 11);
        PendingIntent nextIntent = createActionIntent("com.tellalia.ydz_media_player.NEXT", 12);
        PendingIntent stopIntent = createActionIntent("com.tellalia.ydz_media_player.STOP", 13);

        int playPauseIcon = isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        String playPauseTitle = isPlaying ? "Duraklat" : "Oynat";

        NotificationBuilder builder = new NotificationBuilder(this, "ydz_media_player_playback");
        builder.contentTitle = NotificationBuilder.prepareText(title);
        builder.contentText = NotificationBuilder.prepareText(text);
        builder.notification.icon = android.R.drawable.ic_media_play;
        builder.contentIntent = contentIntent;
        builder.notification.deleteIntent = dismissIntent;
        // Not ongoing and auto-cancelling, so the user can swipe it away and fire the delete
        // intent.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

        // Actions appear as previous, play/pause, next, close; the play/pause icon and label show
        // what a tap will do.
        builder.addAction(android.R.drawable.ic_media_previous, "Önceki", prevIntent);
        builder.addAction(playPauseIcon, playPauseTitle, playPauseIntent);
        builder.addAction(android.R.drawable.ic_media_next, "Sonraki", nextIntent);
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Kapat", stopIntent);

        builder.priority = Notification.PRIORITY_LOW;
        builder.visibility = Notification.VISIBILITY_PUBLIC;

        return builder.build();
    }

    /**
     * Each action targets this service so onStartCommand handles it; the actions differ, so the
     * PendingIntents stay separate, and FLAG_UPDATE_CURRENT refreshes an existing one.
     */
    public final PendingIntent createActionIntent(String action, int requestCode) {
        Intent intent = new Intent(this, MediaPlaybackService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
