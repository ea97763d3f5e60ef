/*
 * Hosts the Flutter UI and links native Android media features to it. configureFlutterEngine
 * creates four method channels and keeps three in static fields that BluetoothReceiver and
 * onKeyDown read. It registers the noisy, ringer-mode and Bluetooth receivers once each and builds
 * an active MediaSession whose media buttons are routed to MediaButtonReceiver. Car-mode launches
 * from BluetoothReceiver arrive either in onCreate, which parks them in pendingBluetoothArgs, or
 * in onNewIntent, which forwards them at once over platformChannel. onActivityResult completes a
 * stored speech-recognition result, and onDestroy unregisters receivers and releases the session.
 */
package com.tellalia.ydz_media_player;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AudioFocusHandler;
import unnamed.BecomingNoisyReceiver;
import unnamed.BinaryMessenger;
import unnamed.DartExecutor;
import unnamed.FlutterActivity;
import unnamed.FlutterEngine;
import unnamed.FlutterFragment;
import unnamed.FragmentHost;
import unnamed.KeyValue;
import unnamed.MapUtils;
import unnamed.MediaChannelHandler;
import unnamed.MethodChannel;
import unnamed.MethodResult;
import unnamed.PluginRegistrant;
import unnamed.RingerModeReceiver;
import unnamed.SessionCallback;

/**
 * Ana Aktivite.
 */
public final class MainActivity extends FlutterActivity {
    /**
     * Static so receivers and other classes can reach it without the activity; each
     * configureFlutterEngine call replaces it.
     */
    public static MethodChannel audioFocusChannel;
    public static MethodChannel mediaSessionChannel;
    public BecomingNoisyReceiver becomingNoisyReceiver;
    public RingerModeReceiver ringerModeReceiver;
    public MediaSession mediaSession;
    public BluetoothReceiver bluetoothReceiver;
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static MethodChannel platformChannel;
    /**
     * Set by onCreate for a car-mode launch and cleared by BluetoothReceiver on any disconnection.
     * Being volatile, a write is seen by other threads.
     */
    public static volatile Map<String, Object> pendingBluetoothArgs = null;
    /**
     * Compared in onActivityResult, so it must equal the code used when the recognizer activity is
     * started.
     */
    public final int speechRequestCode = 7741;
    /**
     * Pending answer for a single recognition request, taken and nulled before completion so it is
     * answered only once.
     */
    public MethodResult speechResultCallback;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        DartExecutor dartExecutor = flutterEngine.dartExecutor;
        FlutterFragment fragment = this.flutterFragment;
        if (fragment == null) {
            // Falls back to looking up the hosting fragment by its tag when the field is not yet
            // set.
            fragment = (FlutterFragment) ((FragmentHost) this.fragments.host).fragmentManager.findFragmentByTag("flutter_fragment");
        }
        // Motor dışarıdan verilmediyse eklentileri kaydet
        if (fragment == null || !fragment.delegate.isEngineInjected) {
            PluginRegistrant.registerPlugins(flutterEngine);
        }

        BinaryMessenger messenger = dartExecutor.binaryMessenger;

        // Channel names must match the Dart side exactly. The system channel is kept only in a
        // local, while the other three go into static fields.
        platformChannel = new MethodChannel(messenger, "com.tellalia.ydz_media_player/platform");
        MethodChannel mediaControlChannel = new MethodChannel(messenger, "com.tellalia.ydz_media_player/system");
        audioFocusChannel = new MethodChannel(messenger, "com.tellalia.ydz_media_player/audio_focus");
        mediaSessionChannel = new MethodChannel(messenger, "com.tellalia.ydz_media_player/media_session");

        mediaControlChannel.setMethodCallHandler(new MediaChannelHandler(this, 0));

        // Each receiver is created and registered only while its field is null, so a second engine
        // configuration does not register it twice.
        if (becomingNoisyReceiver == null) {
            becomingNoisyReceiver = new BecomingNoisyReceiver();
            IntentFilter noisyFilter = new IntentFilter();
            noisyFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            noisyFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiverCompat(becomingNoisyReceiver, noisyFilter);
        }

        if (ringerModeReceiver == null) {
            ringerModeReceiver = new RingerModeReceiver(this);
            IntentFilter ringerFilter = new IntentFilter();
            ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            registerReceiverCompat(ringerModeReceiver, ringerFilter);
        }

        // Runs after platformChannel is assigned, so a newly built BluetoothReceiver gets a
        // non-null channel.
        registerBluetoothReceiver();

        // MediaSession başlat
        if (mediaSession == null) {
            try {
                MediaSession session = new MediaSession(this, "YDZ_Media_Session");
                session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                session.setCallback(new SessionCallback(this, 0));

                // Medya tuşları için BroadcastReceiver bağla
                Intent mediaButtonIntent = new Intent(this, MediaButtonReceiver.class);
                mediaButtonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 every PendingIntent must state its mutability, or creating it
                    // fails.
                    flags |= PendingIntent.FLAG_MUTABLE;
                }
                // A fixed request code together with FLAG_UPDATE_CURRENT makes repeated calls
                // reuse one PendingIntent and refresh its extras.
                PendingIntent mbrPendingIntent = PendingIntent.getBroadcast(this, 5001, mediaButtonIntent, flags);
                session.setMediaButtonReceiver(mbrPendingIntent);

                // Lists the transport controls the session accepts and starts it paused at
                // position 0 with speed 1.0.
                PlaybackState playbackState = new PlaybackState.Builder()
                        .setActions(PlaybackState.ACTION_STOP |
                                PlaybackState.ACTION_PAUSE |
                                PlaybackState.ACTION_PLAY |
                                PlaybackState.ACTION_REWIND |
                                PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackState.ACTION_SKIP_TO_NEXT |
                                PlaybackState.ACTION_FAST_FORWARD |
                                PlaybackState.ACTION_SEEK_TO |
                                PlaybackState.ACTION_PLAY_PAUSE)
                        .setState(PlaybackState.STATE_PAUSED, 0, 1.0f)
                        .build();
                session.setPlaybackState(playbackState);
                // A session has to be active to receive media button events.
                session.setActive(true);
                // Assigned only after every step succeeded. On an exception the field stays null,
                // so a later configureFlutterEngine tries again.
                mediaSession = session;
            } catch (Exception ignored) {
            }
        }

        // Kanal Handler ayarlamaları
        if (audioFocusChannel != null) {
            audioFocusChannel.setMethodCallHandler(new AudioFocusHandler());
        }

        if (mediaSessionChannel != null) {
            mediaSessionChannel.setMethodCallHandler(new MediaChannelHandler(this, 1));
        }

        if (platformChannel != null) {
            platformChannel.setMethodCallHandler(new MediaChannelHandler(this, 2));
        }
    }

    @Override
    public final void onNewIntent(@androidx.annotation.NonNull android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        boolean autoCarMode = intent.getBooleanExtra("auto_car_mode", false);
        boolean autoPlay = intent.getBooleanExtra("auto_play", false);

        // Either flag is enough; isCarAudio is always sent as true, and missing name or id get
        // fixed fallbacks.
        if (autoCarMode || autoPlay) {
            String deviceName = intent.getStringExtra("bt_device_name");
            if (deviceName == null) {
                deviceName = "Oto Teyp / Bluetooth";
            }
            String deviceId = intent.getStringExtra("bt_device_id");
            if (deviceId == null) {
                deviceId = "auto";
            }
            // Tekrar tetiklenmesini önlemek için ekstraları temizle
            intent.removeExtra("auto_car_mode");
            intent.removeExtra("auto_play");

            // Flutter tarafına anında ilet
            final MethodChannel channel = platformChannel;
            if (channel != null) {
                Map<String, Object> payload = MapUtils.mapOf(
                        new KeyValue("deviceId", deviceId),
                        new KeyValue("deviceName", deviceName),
                        new KeyValue("isCarAudio", true),
                        new KeyValue("autoPlay", autoPlay)
                );
                // Sent immediately with no result callback. With no channel the request is
                // dropped; unlike onCreate, nothing is parked in pendingBluetoothArgs.
                channel.invokeMethod("onBluetoothConnected", payload, null);
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, @androidx.annotation.NonNull KeyEvent event) {
        // Maps each hardware media key to a method name on mediaSessionChannel, with HEADSETHOOK
        // treated as play/pause. KEYCODE_MEDIA_STOP is not listed, so it goes to the default
        // branch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onPlay", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onPause", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onPlayPause", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onNext", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onPrevious", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onRewind", null, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (mediaSessionChannel != null) {
                    mediaSessionChannel.invokeMethod("onFastForward", null, null);
                    return true;
                }
                break;
            default:
                // Every key not listed above goes to the normal activity handling.
                return super.onKeyDown(keyCode, event);
        }
        // Medya tuşları kanal yokken de tüketilir
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bluetooth araç modu ile uygulama açıldıysa parametreleri al ve kaydet
        Intent intent = getIntent();
        if (intent != null) {
            boolean isAutoCarModeReq = intent.getBooleanExtra("auto_car_mode", false);
            boolean autoPlayReq = intent.getBooleanExtra("auto_play", false);
            // Same extras and fallbacks as onNewIntent, but here they are only stored, not sent
            // over a channel.
            if (isAutoCarModeReq || autoPlayReq) {
                String name = intent.getStringExtra("bt_device_name");
                if (name == null) name = "Oto Teyp / Bluetooth";
                String addr = intent.getStringExtra("bt_device_id");
                if (addr == null) addr = "auto";

                pendingBluetoothArgs = MapUtils.mapOf(
                        new KeyValue("deviceId", addr),
                        new KeyValue("deviceName", name),
                        new KeyValue("isCarAudio", true),
                        new KeyValue("autoPlay", intent.getBooleanExtra("auto_play", false))
                );
                // Tekrar okunmaması için parametreyi temizle
                intent.removeExtra("auto_car_mode");
                intent.removeExtra("auto_play");
            }
        }
    }

    /**
     * Creates and registers the receiver once per activity instance, with the four connection
     * actions BluetoothReceiver's switch understands.
     */
    public final void registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothReceiver(platformChannel);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            registerReceiverCompat(bluetoothReceiver, filter);
        }
    }

    /**
     * API 33 and later require an explicit export flag when registering. Any failure is swallowed,
     * and onDestroy's unregister calls also tolerate a receiver that never got registered.
     */
    public final void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and results that arrive with no pending callback.
        if (requestCode == speechRequestCode && speechResultCallback != null) {
            MethodResult callback = speechResultCallback;
            speechResultCallback = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String recognizedText;
                if (results != null && !results.isEmpty()) {
                    // The first entry is the recognizer's best match.
                    recognizedText = results.get(0);
                } else {
                    recognizedText = null;
                }
                // Always completes with success: the recognized text, or an empty string for no
                // results, cancellation or error, so the Dart side never gets an error.
                callback.success(recognizedText != null ? recognizedText : "");
            } else {
                callback.success(""); // İptal edildi veya hata oldu
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Each unregister has its own try so one failure does not skip the rest, and all of it
        // runs before super.onDestroy.
        if (bluetoothReceiver != null) {
            try {
                unregisterReceiver(bluetoothReceiver);
            } catch (Exception ignored) {}
        }
        if (becomingNoisyReceiver != null) {
            try {
                unregisterReceiver(becomingNoisyReceiver);
            } catch (Exception ignored) {}
        }
        if (ringerModeReceiver != null) {
            try {
                unregisterReceiver(ringerModeReceiver);
            } catch (Exception ignored) {}
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            // The session is deactivated before release so it stops taking media buttons first.
            mediaSession.release();
        }
        super.onDestroy();
    }
}
