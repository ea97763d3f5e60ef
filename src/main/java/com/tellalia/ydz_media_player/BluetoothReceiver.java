/*
 * Turns Bluetooth connect and disconnect broadcasts into app actions. onReceive first sorts each
 * broadcast into a connected or a disconnected device. For a connection it reads the name and
 * address and drops repeats from the same address through the static lastAddress and lastEventTime
 * pair. It then decides whether the device counts as car audio and, depending on two Flutter
 * preference flags, may start MediaPlaybackService and bring MainActivity forward. For a
 * disconnection it resets the debounce, clears MainActivity.pendingBluetoothArgs and notifies the
 * service; both paths post an EventRunnable to the main looper.
 */
package com.tellalia.ydz_media_player;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import unnamed.EventRunnable;
import unnamed.KeyValue;
import unnamed.MapUtils;
import unnamed.MethodChannel;
import unnamed.TextUtils;

/**
 * Bluetooth cihaz bağlantı ve ayrılma olaylarını dinler.
 */
public final class BluetoothReceiver extends BroadcastReceiver {
    /**
     * Chosen at construction and may still be null if MainActivity.platformChannel was null then,
     * which is why onReceive falls back to the static channel again at delivery time.
     */
    public final MethodChannel channel;
    // Zaman-tabanlı debounce takibi: Aynı cihaz kısa sürede tekrar tetikleyemesin
    public static volatile String lastAddress = null;
    /**
     * Milliseconds from System.currentTimeMillis of the last connection that passed the debounce.
     * It only has meaning together with lastAddress, and both are static, so every receiver
     * instance in the process shares them.
     */
    public static volatile long lastEventTime = 0;
    /**
     * Example: two events from the same address at t=1000 and t=4000 are 3000 ms apart, which is
     * below 3500, so the second is dropped; one at t=4600 would pass.
     */
    private static final long DEBOUNCE_MS = 3500L; // 3.5 saniye

    /**
     * A null argument falls back to the activity's static channel.
     */
    public BluetoothReceiver(MethodChannel ch) {
        this.channel = ch != null ? ch : MainActivity.platformChannel;
    }

    /**
     * Takes whatever MainActivity.platformChannel holds at this moment, which may be null.
     */
    public BluetoothReceiver() {
        this.channel = MainActivity.platformChannel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        // Reads the static channel again because the engine may have been configured after this
        // receiver was built.
        MethodChannel targetChannel = this.channel != null
                ? this.channel
                : MainActivity.platformChannel;

        BluetoothDevice connectedDevice = null;
        BluetoothDevice disconnectedDevice = null;

        // Tek blokta bağlanan ve ayrılan cihazları tespit et
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                break;
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                // The default of -1 matches neither CONNECTED nor DISCONNECTED. A missing extra,
                // or an intermediate state such as connecting, therefore leaves both devices null
                // and the broadcast does nothing.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (state == BluetoothProfile.STATE_CONNECTED) connectedDevice = device;
                else if (state == BluetoothProfile.STATE_DISCONNECTED) disconnectedDevice = device;
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                disconnectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                break;
        }

        // Bağlanan cihaz işlemleri
        if (connectedDevice != null) {
            // Fallbacks for when a getter returns null or throws SecurityException, so the event
            // always carries a name and an address.
            String name = "Bluetooth Ses Cihazı";
            String address = "00:00:00:00:00:00";

            try {
                String n = connectedDevice.getName();
                if (n != null) name = n;
            } catch (SecurityException ignored) {}
            try {
                String a = connectedDevice.getAddress();
                if (a != null) address = a;
            } catch (SecurityException ignored) {}

            // Aynı cihazdan 3.5 saniye içinde gelen tekrar olayları yok say (debounce)
            long now = System.currentTimeMillis();
            // One connection can raise an ACL broadcast plus A2DP and headset state broadcasts.
            // Only the first of them within 3.5 s from the same address reaches the code below.
            if (address.equals(lastAddress) && (now - lastEventTime) < DEBOUNCE_MS) {
                return; // Bloke et
            }
            // Updated only for events that pass, so the window is measured from the last accepted
            // event, not the last received one.
            lastAddress = address;
            lastEventTime = now;

            boolean isCarAudio = false;
            BluetoothClass bc = null;
            try { bc = connectedDevice.getBluetoothClass(); }
            catch (SecurityException ignored) {}
            boolean isAudioMajor = (bc != null && bc.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO);
            if (bc != null && isAudioMajor) {
                int deviceClass = bc.getDeviceClass();
                isCarAudio = deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET;
            }
            // Any device whose major class is audio/video is marked car audio here, whatever its
            // minor class.
            if (isAudioMajor) isCarAudio = true;
            // A name match on any listed keyword, or any A2DP connection at all, marks the device
            // as car audio, even with no class information.
            if (TextUtils.matchesKeyword(name, "CAR") || TextUtils.matchesKeyword(name, "AUTO") ||
                TextUtils.matchesKeyword(name, "BT") || TextUtils.matchesKeyword(name, "SYNC") ||
                TextUtils.matchesKeyword(name, "R-LINK") || TextUtils.matchesKeyword(name, "MULTIMEDIA") ||
                TextUtils.matchesKeyword(name, "MYCAR") || TextUtils.matchesKeyword(name, "ANDROID") ||
                TextUtils.matchesKeyword(name, "MEDIA") || TextUtils.matchesKeyword(name, "AUDIO") ||
                action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                isCarAudio = true;
            }

            // Reads the file the Flutter shared_preferences plugin writes, whose keys carry the
            // "flutter." prefix. When the key is absent or the context is null, auto-open defaults
            // to on and auto-play to off.
            SharedPreferences prefs = context != null
                    ? context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                    : null;
            boolean autoOpenSetting = prefs != null ? prefs.getBoolean("flutter.car_bt_auto_open", true) : true;
            boolean autoPlaySetting = prefs != null ? prefs.getBoolean("flutter.car_bt_auto_play", false) : false;

            Map<String, Object> event = MapUtils.mapOf(
                new KeyValue("deviceId", address),
                new KeyValue("deviceName", name),
                new KeyValue("isCarAudio", isCarAudio),
                new KeyValue("autoPlay", autoPlaySetting)
            );

            // Example: with autoOpen false and autoPlay true, the service starts with auto_play
            // true but the activity is not opened. With both false, only the channel event below
            // is sent.
            if (isCarAudio && (autoOpenSetting || autoPlaySetting) && context != null) {
                try {
                    Intent serviceIntent = new Intent(context, MediaPlaybackService.class);
                    serviceIntent.setAction("com.tellalia.ydz_media_player.BT_CONNECTED");
                    serviceIntent.putExtra("bt_device_name", name);
                    serviceIntent.putExtra("bt_device_id", address);
                    serviceIntent.putExtra("auto_play", autoPlaySetting);
                    // Any failure here, such as a background-start restriction, is swallowed, and
                    // the activity launch and channel event still go ahead.
                    context.startForegroundService(serviceIntent);
                } catch (Exception ignored) {}

                if (autoOpenSetting) {
                    try {
                        Intent uiIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK is needed when starting from a receiver context. SINGLE_TOP and
                        // REORDER_TO_FRONT let an existing MainActivity receive onNewIntent
                        // instead of being recreated.
                        uiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        uiIntent.putExtra("auto_car_mode", true);
                        uiIntent.putExtra("auto_play", autoPlaySetting);
                        uiIntent.putExtra("bt_device_name", name);
                        uiIntent.putExtra("bt_device_id", address);
                        context.startActivity(uiIntent);
                    } catch (Exception ignored) {}
                }
            }

            if (targetChannel != null) {
                // Posted to the main looper because Flutter method channels must be called on the
                // platform main thread.
                new Handler(Looper.getMainLooper()).post(
                        new EventRunnable(targetChannel, 3, event)
                );
            }
        }

        // Ayrılan cihaz işlemleri
        if (disconnectedDevice != null) {
            String disAddress = "";
            try {
                String a = disconnectedDevice.getAddress();
                if (a != null) disAddress = a;
            } catch (SecurityException ignored) {}

            // Bekleyen bağlantı parametrelerini temizle
            if (disAddress.equals(lastAddress)) {
                lastAddress = null; // Kısıtlamayı sıfırla ki tekrar bağlanınca mesaj gitsin
            }
            // Cleared on any disconnection, not only the debounced device, so car-mode arguments
            // parked by onCreate do not survive it.
            MainActivity.pendingBluetoothArgs = null;

            // Ayrılma bilgisini servise gönder
            if (context != null) {
                try {
                    Intent serviceIntent = new Intent(context, MediaPlaybackService.class);
                    serviceIntent.setAction("com.tellalia.ydz_media_player.BT_DISCONNECTED");
                    // Uses plain startService, unlike the connect path. A refusal from the system,
                    // for example while the app is in the background on newer API levels, is
                    // swallowed.
                    context.startService(serviceIntent);
                } catch (Exception ignored) {}
            }

            if (targetChannel != null) {
                // Sends the address, or an empty string when it could not be read.
                new Handler(Looper.getMainLooper()).post(
                        new EventRunnable(targetChannel, 4, disAddress)
                );
            }
        }
    }
}
