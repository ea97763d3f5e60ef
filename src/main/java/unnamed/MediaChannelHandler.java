/*
 * Answers platform method calls on behalf of MainActivity, with kind choosing one of three method
 * sets. Set 0 covers voice search, ringtone cutting, APK install, media scan and audio extraction.
 * Set 1 covers media-session metadata and APK install. Any other kind covers service control,
 * permission screens, Bluetooth simulation, launch data and thumbnails. Each call is either
 * answered here through result, or result is handed on to a task run on the activity's executor,
 * or kept in the activity's speechResultCallback. Most missing arguments are replaced with
 * defaults rather than rejected, and unknown method names get notImplemented.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.MediaScannerConnection;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import androidx.core.content.FileProvider;

import com.tellalia.ydz_media_player.MainActivity;
import com.tellalia.ydz_media_player.MediaPlaybackService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;

public final class MediaChannelHandler implements MethodCallHandler {
    // Selects which channel's set of methods this handler serves.
    public final int kind;
    public final MainActivity activity;

    /**
     * kind 0 and 1 select the first two method sets; any other value selects the third.
     */
    public MediaChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        switch (this.kind) {
            case 0: {
                // Tasks given to this executor receive result, so the cases that use it return
                // without answering it here.
                Executor executor = this.activity.executor;
                switch (call.method) {
                    case "startVoiceSearch": {
                        try {
                            // On success, result is not answered here; it is left in the
                            // activity's speechResultCallback. On any launch failure the field is
                            // cleared and result gets VOICE_ERR, so no stale callback stays
                            // behind.
                            this.activity.speechResultCallback = result;
                            String prompt = (String) call.argument("prompt");
                            if (prompt == null) {
                                // Default prompt used when the caller sends none.
                                prompt = "\u015eark\u0131 ad\u0131n\u0131, sanat\u00e7\u0131y\u0131 veya s\u00f6zlerini net\u00e7e s\u00f6yleyin...";
                            }
                            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                            // Recognition is pinned to the tr-TR locale as both language and
                            // preference, with at most 5 results requested.
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "tr-TR");
                            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, false);
                            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                            // Speech counts as complete after 2500 ms of silence and as possibly
                            // complete after 2000 ms.
                            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 2500L);
                            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2000L);
                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
                            // The activity's speechRequestCode tags this launch, so its result can
                            // be told apart from other activity results.
                            this.activity.startActivityForResult(intent, this.activity.speechRequestCode);
                            return;
                        } catch (Exception e) {
                            this.activity.speechResultCallback = null;
                            result.error("VOICE_ERR", e.getMessage(), null);
                            return;
                        }
                    }
                    case "cutAndSaveRingtone": {
                        String path = (String) call.argument("path");
                        // A missing path becomes an empty string and is still passed on to the
                        // exporter, which answers result.
                        if (path == null) {
                            path = "";
                        }
                        String title = (String) call.argument("title");
                        if (title == null) {
                            title = "Northwind_ZilSesi";
                        }
                        // Times are read as Number and converted with longValue, so both int and
                        // long values from the caller are accepted.
                        Number start = (Number) call.argument("startMs");
                        long startMs = start != null ? start.longValue() : 0L;
                        Number end = (Number) call.argument("endMs");
                        long endMs = end != null ? end.longValue() : 30000L;
                        Number total = (Number) call.argument("totalMs");
                        // With no times sent, the defaults ask for a cut from 0 to 30000 ms of a
                        // track taken as 180000 ms long.
                        long totalMs = total != null ? total.longValue() : 180000L;
                        // RingtoneExporter takes endMs before startMs; keep this argument order
                        // when changing the call.
                        executor.execute(new RingtoneExporter(path, endMs, startMs, this.activity, title, totalMs, result));
                        return;
                    }
                    case "installApk": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            path = "";
                        }
                        try {
                            // The FileProvider authority is the package name plus .fileprovider,
                            // so a provider must be declared under exactly that authority.
                            // getUriForFile throws when the file lies outside the provider's
                            // configured paths, which ends in INSTALL_ERR.
                            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // NEW_TASK lets the installer start as its own task, and the read
                            // grant lets it open the content URI.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            this.activity.startActivity(intent);
                            // TRUE means the installer screen was launched, not that the package
                            // was installed.
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("INSTALL_ERR", e.getMessage(), null);
                            return;
                        }
                    }
                    case "scanMediaFile": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            path = "";
                        }
                        // An empty path skips the scan but still answers TRUE.
                        if (path.length() > 0) {
                            MediaScannerConnection.scanFile(this.activity, new String[]{path}, null, null);
                        }
                        // scanFile runs asynchronously, so TRUE is sent without waiting for the
                        // scan to finish.
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "extractAudioToM4a": {
                        String srcPath = (String) call.argument("srcPath");
                        if (srcPath == null) {
                            srcPath = "";
                        }
                        String destPath = (String) call.argument("destPath");
                        if (destPath == null) {
                            destPath = "";
                        }
                        // Empty paths are passed through as they are; the task answers result.
                        executor.execute(new AudioExtractTask(srcPath, destPath, this.activity, result));
                        return;
                    }
                    default:
                        // Method names not handled in set 0 get notImplemented.
                        result.notImplemented();
                        return;
                }
            }
            case 1: {
                switch (call.method) {
                    case "updateMetadata": {
                        // A missing title, artist or album falls back to a default, missing times
                        // to 0, and a missing isPlaying to true.
                        String title = (String) call.argument("title");
                        if (title == null) {
                            title = "Northwind Media Player";
                        }
                        String artist = (String) call.argument("artist");
                        if (artist == null) {
                            artist = "Northwind Labs";
                        }
                        String album = (String) call.argument("album");
                        if (album == null) {
                            album = "";
                        }
                        Number duration = (Number) call.argument("durationMs");
                        long durationMs = duration != null ? duration.longValue() : 0L;
                        Number position = (Number) call.argument("positionMs");
                        long positionMs = position != null ? position.longValue() : 0L;
                        Boolean playing = (Boolean) call.argument("isPlaying");
                        boolean isPlaying = playing != null ? playing.booleanValue() : true;
                        MediaSession mediaSession = this.activity.mediaSession;
                        // With no media session, the metadata and state updates are skipped, but
                        // the service is still started and TRUE is returned.
                        if (mediaSession != null) {
                            mediaSession.setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title).putString(MediaMetadata.METADATA_KEY_ARTIST, artist).putString(MediaMetadata.METADATA_KEY_ALBUM, album).putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs).build());
                            // Advertises stop, pause, play, rewind, skip previous and next,
                            // fast-forward, seek and play-pause, and reports playing or paused at
                            // positionMs with playback speed 1.0.
                            mediaSession.setPlaybackState(new PlaybackState.Builder().setActions(PlaybackState.ACTION_STOP
                                    | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_REWIND
                                    | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT
                                    | PlaybackState.ACTION_FAST_FORWARD | PlaybackState.ACTION_SEEK_TO | PlaybackState.ACTION_PLAY_PAUSE)
                                    .setState(isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, positionMs, 1.0f).build());
                            // The session is activated after its metadata and state are set, so it
                            // is never active with stale values from this call.
                            mediaSession.setActive(true);
                        }
                        // Any failure to start the foreground service is ignored; the call still
                        // answers TRUE.
                        try {
                            Intent intent = new Intent(this.activity, MediaPlaybackService.class);
                            intent.putExtra("title", title);
                            intent.putExtra("artist", artist);
                            intent.putExtra("isPlaying", isPlaying);
                            this.activity.startForegroundService(intent);
                        } catch (Exception ignored) {
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Same handling as installApk in set 0, including the INSTALL_ERR answer.
                    case "installApk": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            path = "";
                        }
                        try {
                            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            this.activity.startActivity(intent);
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("INSTALL_ERR", e.getMessage(), null);
                            return;
                        }
                    }
                    default:
                        // Method names not handled in set 1 get notImplemented.
                        result.notImplemented();
                        return;
                }
            }
            default: {
                switch (call.method) {
                    case "simulateBluetoothConnect": {
                        String deviceName = (String) call.argument("deviceName");
                        if (deviceName == null) {
                            // Default device name when none is given; autoPlay defaults to true.
                            deviceName = "Test Ara\u00e7 Multimedya (BT)";
                        }
                        Boolean auto = (Boolean) call.argument("autoPlay");
                        boolean autoPlay = auto != null ? auto.booleanValue() : true;
                        // The simulation is posted to the main thread, so TRUE is answered before
                        // it runs.
                        this.activity.mainHandler.post(new BluetoothConnectSimulation(deviceName, autoPlay));
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "requestOverlayPermission": {
                        // Settings open only while the permission is missing. TRUE reports that
                        // the request was handled, not that the permission was granted, and a
                        // failure to open settings is ignored.
                        if (!Settings.canDrawOverlays(this.activity)) {
                            try {
                                this.activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.activity.getPackageName())));
                            } catch (Exception ignored) {
                            }
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "stopPlaybackService": {
                        // Stops the same service class that startPlaybackService and
                        // updateMetadata start.
                        this.activity.stopService(new Intent(this.activity, MediaPlaybackService.class));
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "openUrl": {
                        String url = (String) call.argument("url");
                        if (url == null) {
                            // Default page opened when no url is given.
                            url = "https://www.northwind.example/#programlarimiz";
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.activity.startActivity(intent);
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            // A failure to open the link answers FALSE rather than an error.
                            result.success(Boolean.FALSE);
                            return;
                        }
                    }
                    case "cutAndSaveRingtone": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            path = "";
                        }
                        String title = (String) call.argument("title");
                        if (title == null) {
                            title = "Northwind_ZilSesi";
                        }
                        Number start = (Number) call.argument("startMs");
                        long startMs = start != null ? start.longValue() : 0L;
                        Number end = (Number) call.argument("endMs");
                        long endMs = end != null ? end.longValue() : 30000L;
                        Number total = (Number) call.argument("totalMs");
                        long totalMs = total != null ? total.longValue() : 180000L;
                        // Same handling and defaults as cutAndSaveRingtone in set 0.
                        this.activity.executor.execute(new RingtoneExporter(path, endMs, startMs, this.activity, title, totalMs, result));
                        return;
                    }
                    case "registerBluetoothWatcher": {
                        this.activity.registerBluetoothReceiver();
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "requestBatteryOptimizationExemption": {
                        PowerManager powerManager = (PowerManager) this.activity.getSystemService(Context.POWER_SERVICE);
                        String packageName = this.activity.getPackageName();
                        // The exemption screen opens only while the app is still subject to
                        // battery optimizations; TRUE is answered either way.
                        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + packageName));
                            this.activity.startActivity(intent);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "simulateMediaPlayButton": {
                        // Posted to the main thread; TRUE is answered before the action runs.
                        this.activity.mainHandler.post(new MediaActionDispatcher(2));
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "getInitialPath": {
                        Intent intent = this.activity.getIntent();
                        // Answers the launching intent's data URI as a string, or null when there
                        // is no intent or no data.
                        Uri data = intent != null ? intent.getData() : null;
                        if (data != null) {
                            result.success(data.toString());
                            return;
                        }
                        result.success(null);
                        return;
                    }
                    case "getVideoThumbnail": {
                        String path = (String) call.argument("path");
                        // A null or empty path answers null at once, without starting a task.
                        if (path != null && path.length() != 0) {
                            // The task runs off the main thread and answers result.
                            this.activity.executor.execute(new VideoThumbnailTask(path, this.activity, result));
                            return;
                        }
                        result.success(null);
                        return;
                    }
                    case "startPlaybackService": {
                        String title = (String) call.argument("title");
                        if (title == null) {
                            title = "Northwind Media Player";
                        }
                        String artist = (String) call.argument("artist");
                        if (artist == null) {
                            artist = "Northwind Labs";
                        }
                        Boolean playing = (Boolean) call.argument("isPlaying");
                        boolean isPlaying = playing != null ? playing.booleanValue() : true;
                        Intent intent = new Intent(this.activity, MediaPlaybackService.class);
                        intent.putExtra("title", title);
                        intent.putExtra("artist", artist);
                        intent.putExtra("isPlaying", isPlaying);
                        // Unlike updateMetadata, this start is not inside a try, so a failure
                        // throws out of the handler instead of answering result.
                        this.activity.startForegroundService(intent);
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "getPendingBluetoothLaunch": {
                        // Hands out the pending launch once and clears it.
                        Map pending = MainActivity.pendingBluetoothArgs;
                        MainActivity.pendingBluetoothArgs = null;
                        result.success(pending);
                        return;
                    }
                    case "hasOverlayPermission": {
                        // Reports the current overlay permission without asking for it.
                        result.success(Settings.canDrawOverlays(this.activity));
                        return;
                    }
                    default:
                        // Method names not handled in the third set get notImplemented.
                        result.notImplemented();
                        return;
                }
            }
        }
    }
}
