/*
 * Robolectric tests that drive MainActivity's system, media_session, platform and audio_focus
 * channels through Harness. They assert on the answers and on the activities, services, files and
 * app-side invocations that follow. setUp clears the static pending Bluetooth arguments before
 * launching a fresh activity, so one test's launch extras cannot be handed out in the next. call
 * packs alternating key/value pairs into an argument map and waits for the answer.
 * assertNullAnswer accepts only a success carrying null.
 */
package com.tellalia.ydz_media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * The package URI that settings intents for this app carry as their data.
     */
    private static final String PKG = "package:com.tellalia.ydz_media_player";
    private MainActivity a;

    @Before
    public void setUp() {
        // The static field outlives the activity; clearing it first keeps an earlier launch's
        // Bluetooth arguments from leaking in.
        MainActivity.pendingBluetoothArgs = null;
        a = Harness.launch();
    }

    /**
     * kv alternates key and value, so ("path", p, "title", "Zil") gives {path=p, title=Zil}; an
     * odd length throws on the last key, and keys must be Strings.
     */
    private Harness.Answer call(String channel, String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        return Harness.call(a, channel, method, args);
    }

    /**
     * An error sets errorCode and a missing reply leaves answered false, so both fail this check.
     */
    private static void assertNullAnswer(Harness.Answer answer) {
        assertTrue(answer.answered && answer.value == null && answer.errorCode == null);
    }

    /**
     * Pops the next started activity, or null if none was started, which the battery test relies
     * on.
     */
    private Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Byte i is (byte) i, so 1000 bytes repeat 0..255 and any copied range is recognisable by
     * content.
     */
    private File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        return Files.write(new File(a.getFilesDir(), name).toPath(), data).toFile();
    }

    @Test
    public void voiceSearchAnswersFirstMatchOrEmptyWhenCancelled() {
        // Same results extras in both rounds, so only the result code decides the answer.
        for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            Harness.Answer answer = new Harness.Answer();
            // Sent directly because call would idle waiting for an answer that only comes after
            // the recognizer result is delivered.
            Harness.messenger(a).send(Harness.PREFIX + "system", "startVoiceSearch", null, answer);
            ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
            // No answer while the recognizer activity is still open.
            assertFalse(answer.answered);
            shadowOf(a).receiveResult(request.intent, code, new Intent().putStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("merhaba", "selam"))));
            // RESULT_OK answers the first match; cancelling answers an empty string, not null.
            assertEquals(code == Activity.RESULT_OK ? "merhaba" : "", answer.value);
        }
    }

    @Test
    public void voiceSearchWithoutRecognizerAnswersVoiceErr() {
        // With checkActivities on, starting an intent no activity resolves throws, as on a device
        // without a recognizer.
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals("VOICE_ERR", call("system", "startVoiceSearch").errorCode);
        // The failed start leaves no pending speech callback behind.
        assertNull(a.speechResultCallback);
    }

    @Test
    public void cutAndSaveRingtoneCopiesTheRangeInProportion() throws Exception {
        File src = file("song.mp3", 1000);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "YDZ_Ringtones");
        // Both channels serve cutAndSaveRingtone and must produce the same file.
        for (String channel : new String[]{"system", "platform"}) {
            // The range is proportional: 2000 and 5000 of 10000 ms give bytes 200 to 500 of the
            // 1000-byte file, 300 bytes in all.
            File out = new File((String) call(channel, "cutAndSaveRingtone", "path", src.getPath(), "title", "Zil",
                    "startMs", 2000, "endMs", 5000, "totalMs", 10000).value);
            // The output goes into YDZ_Ringtones under the public ringtones directory.
            assertEquals(dir, out.getParentFile());
            assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(src.toPath()), 200, 500), Files.readAllBytes(out.toPath()));
        }
    }

    @Test
    public void ringtoneOfMissingFileOrEmptyRangeAnswersNull() throws Exception {
        // A path that does not exist answers null rather than an error.
        assertNullAnswer(call("system", "cutAndSaveRingtone", "path", "/missing.mp3"));
        // Equal start and end select no bytes, which also answers null instead of an empty file.
        assertNullAnswer(call("system", "cutAndSaveRingtone", "path", file("song.mp3", 10).getPath(), "startMs", 4000, "endMs", 4000));
    }

    @Test
    public void installApkViewsTheProviderUri() throws Exception {
        // FileProvider caches its roots statically, and each test has its own data dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        String path = file("update.apk", 1).getPath();
        for (String channel : new String[]{"system", "media_session"}) {
            // Both system and media_session serve installApk; each answers true and starts one
            // view intent.
            assertEquals(true, call(channel, "installApk", "path", path).value);
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // update.apk sits in filesDir, which the provider exposes under the files segment of
            // its authority.
            assertEquals("content://com.tellalia.ydz_media_player.fileprovider/files/update.apk", intent.getDataString());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            // Exactly these two flags: a new task, and read access to the content URI.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        }
    }

    @Test
    public void installApkOutsideProviderPathsAnswersInstallErr() {
        for (String channel : new String[]{"system", "media_session"}) {
            // A path outside every provider root cannot become a content URI, answered as
            // INSTALL_ERR on both channels.
            assertEquals("INSTALL_ERR", call(channel, "installApk", "path", "/nowhere/x.apk").errorCode);
        }
    }

    @Test
    public void scanMediaFileRequestsScan() {
        assertEquals(true, call("system", "scanMediaFile", "path", "/sdcard/a.mp3").value);
        // Robolectric records each scanned path; exactly this one is expected.
        assertEquals(Set.of("/sdcard/a.mp3"), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void extractAudioToM4aCopiesTheFirstAudioTrack() throws Exception {
        String src = a.getCacheDir() + "/clip.mp4", dest = a.getCacheDir() + "/clip.m4a";
        DataSource source = DataSource.toDataSource(src);
        // Track 0 is video and track 1 audio, so the copy must pick the audio track, whose sample
        // is 1, 2, 3.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{9});
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3});
        // Success answers the destination path itself.
        assertEquals(dest, call("system", "extractAudioToM4a", "srcPath", src, "destPath", dest).value);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dest).toPath()));
    }

    @Test
    public void updateMetadataSetsSessionAndStartsService() {
        Map<String, Object> sent = new HashMap<>();
        // Swaps the session binder for a proxy that stores each binder call's first argument by
        // method name, so the sent metadata and state can be read back.
        ReflectionHelpers.setField(a.mediaSession, "mBinder", Proxy.newProxyInstance(ISession.class.getClassLoader(),
                new Class<?>[]{ISession.class}, (p, m, args) -> sent.put(m.getName(), args[0])));
        assertEquals(true, call("media_session", "updateMetadata", "title", "Song", "artist", "Band",
                "positionMs", 5000, "isPlaying", false).value);
        assertEquals("Song", ((MediaMetadata) sent.get("setMetadata")).getString(MediaMetadata.METADATA_KEY_TITLE));
        PlaybackState state = (PlaybackState) sent.get("setPlaybackState");
        // isPlaying false gives a paused state, positioned at positionMs.
        assertEquals(PlaybackState.STATE_PAUSED, state.getState());
        assertEquals(5000, state.getPosition());
        // updateMetadata also starts MediaPlaybackService with artist and isPlaying as extras.
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(MediaPlaybackService.class.getName(), service.getComponent().getClassName());
        assertEquals("Band", service.getStringExtra("artist"));
        // The default is true, so false proves the extra was set.
        assertFalse(service.getBooleanExtra("isPlaying", true));
    }

    @Test
    public void simulateBluetoothConnectSendsCarConnection() {
        assertEquals(true, call("platform", "simulateBluetoothConnect", "deviceName", "Car", "autoPlay", false).value);
        // Only onBluetoothConnected went out on the platform channel; its arguments are the latest
        // invocation's.
        assertEquals(List.of("onBluetoothConnected"), Harness.sent(a, "platform"));
        assertEquals(Map.of("deviceId", "auto", "deviceName", "Car", "isCarAudio", true, "autoPlay", false),
                Harness.messenger(a).invocations.get(Harness.messenger(a).invocations.size() - 1).arguments);
    }

    @Test
    public void overlayPermissionIsRequestedAndReported() {
        // Robolectric reports no overlay permission until it is granted below.
        assertEquals(false, call("platform", "hasOverlayPermission").value);
        assertEquals(true, call("platform", "requestOverlayPermission").value);
        Intent intent = started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals(PKG, intent.getDataString());
        // After the grant, the same call reports true.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, call("platform", "hasOverlayPermission").value);
    }

    @Test
    public void playbackServiceIsStartedAndStopped() {
        // Title and isPlaying pass through as extras of the started service.
        assertEquals(true, call("platform", "startPlaybackService", "title", "Song", "isPlaying", false).value);
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(MediaPlaybackService.class.getName(), service.getComponent().getClassName());
        assertEquals("Song", service.getStringExtra("title"));
        assertFalse(service.getBooleanExtra("isPlaying", true));
        assertEquals(true, call("platform", "stopPlaybackService").value);
        // Stopping targets the same component that was started.
        assertEquals(service.getComponent(), shadowOf(a.getApplication()).getNextStoppedService().getComponent());
    }

    @Test
    public void openUrlViewsTheUrlOrAnswersFalse() {
        assertEquals(true, call("platform", "openUrl", "url", "https://example.org/").value);
        assertEquals("https://example.org/", started().getDataString());
        // Once an unresolvable intent fails to start, openUrl answers false instead of an error.
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals(false, call("platform", "openUrl", "url", "https://example.org/").value);
    }

    @Test
    public void registerBluetoothWatcherRegistersReceiver() {
        // The launch-time receiver is removed and the field cleared, so only the call can register
        // one again.
        a.unregisterReceiver(a.bluetoothReceiver);
        a.bluetoothReceiver = null;
        assertEquals(true, call("platform", "registerBluetoothWatcher").value);
        // The newly registered receiver matches ACL-connected broadcasts.
        assertTrue(shadowOf(a.getApplication()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
                .contains(a.bluetoothReceiver));
    }

    @Test
    public void batteryExemptionIsRequestedUnlessExempt() {
        assertEquals(true, call("platform", "requestBatteryOptimizationExemption").value);
        Intent intent = started();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals(PKG, intent.getDataString());
        // Once exempt, the call still answers true but starts no settings activity.
        shadowOf(a.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        assertEquals(true, call("platform", "requestBatteryOptimizationExemption").value);
        assertNull(started());
    }

    @Test
    public void simulateMediaPlayButtonSendsOnPlay() {
        assertEquals(true, call("platform", "simulateMediaPlayButton").value);
        // The simulated button shows up as onPlay on the media_session channel.
        assertEquals(List.of("onPlay"), Harness.sent(a, "media_session"));
    }

    @Test
    public void getInitialPathAnswersLaunchData() {
        // A launcher start has no data, so the answer is null.
        assertNullAnswer(call("platform", "getInitialPath"));
        // A new activity launched with a VIEW intent answers its data string verbatim.
        a = Harness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.mp3")));
        assertEquals("file:///sdcard/a.mp3", call("platform", "getInitialPath").value);
    }

    @Test
    public void getVideoThumbnailWritesJpegIntoCache() {
        // Registers a 4x4 frame at time 0, the time the thumbnail task reads.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        File thumb = new File((String) call("platform", "getVideoThumbnail", "path", "/sdcard/v.mp4").value);
        // The JPEG is written directly into cacheDir and is non-empty.
        assertEquals(a.getCacheDir(), thumb.getParentFile());
        assertTrue(thumb.getName().endsWith(".jpg") && thumb.length() > 0);
    }

    @Test
    public void thumbnailOfEmptyPathOrNoFrameAnswersNull() {
        // An empty path and a path with no registered frame both answer null, not an error.
        assertNullAnswer(call("platform", "getVideoThumbnail", "path", ""));
        assertNullAnswer(call("platform", "getVideoThumbnail", "path", "/sdcard/none.mp4"));
    }

    @Test
    public void pendingBluetoothLaunchIsHandedOutOnce() {
        // Launch extras for car mode with a device name leave pending Bluetooth arguments.
        a = Harness.launch(new Intent().putExtra("auto_car_mode", true).putExtra("bt_device_name", "Car"));
        assertEquals(Map.of("deviceId", "auto", "deviceName", "Car", "isCarAudio", true, "autoPlay", false),
                call("platform", "getPendingBluetoothLaunch").value);
        // Handed out once: the second call answers null.
        assertNullAnswer(call("platform", "getPendingBluetoothLaunch"));
    }

    @Test
    public void unknownMethodsAreNotImplementedAndAudioFocusAnswersTrue() {
        for (String channel : new String[]{"system", "media_session", "platform"}) {
            // A method none of the three channels knows is answered as not implemented.
            assertTrue(call(channel, "noSuchMethod").notImplemented);
        }
        // audio_focus answers true for requestAudioFocus.
        assertEquals(true, call("audio_focus", "requestAudioFocus").value);
    }
}
