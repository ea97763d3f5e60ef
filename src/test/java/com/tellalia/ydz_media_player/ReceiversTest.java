/*
 * Drives MainActivity and the broadcast receivers under Robolectric and checks what each one
 * produces: calls recorded by a BinaryMessenger, services and activities recorded by the
 * application's shadow, and the pending Bluetooth arguments. bt builds connection broadcasts
 * carrying a shadow Bluetooth device with a chosen name and class. These are fed straight to one
 * BluetoothReceiver, whose channel writes to the messenger in dart. Activity tests launch through
 * Harness and read that activity's own messenger instead. PlaybackTest.sent turns recorded calls
 * into strings of the method name followed by its arguments, so each expectation is a plain list
 * comparison.
 */
package com.tellalia.ydz_media_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Parcel;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import unnamed.BinaryMessenger;
import unnamed.MethodChannel;

/** MainActivity's launch, keys and new intents, and the broadcast receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Shorthand for the connect action, which most receiver tests send.
     */
    static final String ACL = BluetoothDevice.ACTION_ACL_CONNECTED;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every call the receiver pushes over its channel, so receiver tests can read the
     * messages without launching the activity.
     */
    final BinaryMessenger dart = new BinaryMessenger();
    /**
     * Receiver under test, bound to channel "c" on dart; JUnit builds a new test instance per
     * test, so each test starts with an empty dart.
     */
    final BluetoothReceiver receiver = new BluetoothReceiver(new MethodChannel(dart, "c"));

    /** A connected-state broadcast for device 00:..:0n of that name and class. */
    static Intent bt(String action, int n, String name, int deviceClass) {
        // n is appended as a single hex digit, so it must be 0 to 9 for the address to keep six
        // two-digit groups.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:00:00:00:00:0" + n);
        shadowOf(device).setName(name);
        // BluetoothClass has no public constructor, so the class value is written into a parcel
        // and read back through its CREATOR.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        // Rewinds the parcel so createFromParcel reads the int just written rather than the end of
        // the data.
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        // Every broadcast reports STATE_CONNECTED, even for a disconnect action, so a test steers
        // the outcome through the action alone.
        return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
    }

    @Test
    public void launchInCarModeKeepsTheBluetoothArguments() {
        // The intent carries a device id but no name, so the stored arguments show the default
        // name, with isCarAudio true and autoPlay false.
        Harness.launch(new Intent().putExtra("auto_car_mode", true).putExtra("bt_device_id", "A1"));
        // At launch the arguments are kept in the static pendingBluetoothArgs rather than sent as
        // a call.
        assertEquals("{deviceId=A1, deviceName=Oto Teyp / Bluetooth, isCarAudio=true, autoPlay=false}",
                MainActivity.pendingBluetoothArgs.toString());
    }

    @Test
    public void carModeRelaunchSendsBluetoothConnected() {
        MainActivity activity = Harness.launch();
        // No device id and no car-mode flag are given, yet the call goes out at once with deviceId
        // "auto" and isCarAudio true; auto_play becomes autoPlay=true.
        activity.onNewIntent(new Intent().putExtra("auto_play", true).putExtra("bt_device_name", "Car"));
        assertEquals(List.of("onBluetoothConnected {deviceId=auto, deviceName=Car, isCarAudio=true, autoPlay=true}"),
                PlaybackTest.sent(Harness.messenger(activity)));
    }

    @Test
    public void mediaKeysReachTheApp() {
        MainActivity activity = Harness.launch();
        // Action 0 is KeyEvent.ACTION_DOWN, so this is a single key press.
        activity.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_NEXT));
        // Media keys arrive on the separate "media_session" channel, not on the playback
        // messenger's default list.
        assertEquals(List.of("onNext"), Harness.sent(activity, "media_session"));
    }

    @Test
    public void noiseUnplugAndRingerModeReachTheApp() {
        MainActivity activity = Harness.launch();
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Plugging in (state 1) sends nothing; only the unplug below adds a second onPause, so
        // four broadcasts yield three calls.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, 1));
        assertEquals(List.of("onPause", "onPause", "onRingerModeChanged 1"), PlaybackTest.sent(Harness.messenger(activity)));
    }

    @Test
    public void mediaKeyDownStartsTheServiceWithItsAction() {
        // PlaybackTest.key builds the media-button intent; the receiver answers by starting the
        // service with an action of P followed by the key's name.
        new MediaButtonReceiver().onReceive(app, PlaybackTest.key(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        assertEquals(PlaybackTest.P + "PREVIOUS", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void carConnectingStartsServiceOpensAppAndTellsIt() {
        // The test expects this device to count as car audio, so all three effects happen: service
        // start, activity opened in car mode, and the Dart call.
        receiver.onReceive(app, bt(ACL, 6, "My Car", 0x100));
        assertEquals(PlaybackTest.P + "BT_CONNECTED", shadowOf(app).getNextStartedService().getAction());
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("auto_car_mode", false));
        assertEquals(List.of("onBluetoothConnected {deviceId=00:00:00:00:00:06, deviceName=My Car, isCarAudio=true, "
                + "autoPlay=false}"), PlaybackTest.sent(dart));
    }

    @Test
    public void disconnectStopsTheServiceAndTellsTheApp() {
        // A disconnect reports only the device address to the app, not a map of arguments.
        receiver.onReceive(app, bt(BluetoothDevice.ACTION_ACL_DISCONNECTED, 1, "", 0));
        assertEquals(PlaybackTest.P + "BT_DISCONNECTED", shadowOf(app).getNextStartedService().getAction());
        assertEquals(List.of("onBluetoothDisconnected 00:00:00:00:00:01"), PlaybackTest.sent(dart));
    }

    @Test
    public void sameDeviceWithinDebounceIsIgnoredUntilItDisconnects() {
        receiver.onReceive(app, bt(ACL, 5, "", 0));
        // A repeat connect from the same device inside the debounce window is dropped, so only one
        // call is recorded.
        receiver.onReceive(app, bt(ACL, 5, "", 0));
        assertEquals(1, PlaybackTest.sent(dart).size());
        // lastEventTime is static, so pushing it 3600 back places the last event outside the
        // window for the next connect.
        BluetoothReceiver.lastEventTime -= 3600;
        receiver.onReceive(app, bt(ACL, 5, "", 0));
        // The disconnect, and the connect after it, both get through, giving 1 + 3 = 4 calls in
        // total.
        receiver.onReceive(app, bt(BluetoothDevice.ACTION_ACL_DISCONNECTED, 5, "", 0));
        receiver.onReceive(app, bt(ACL, 5, "", 0));
        assertEquals(4, PlaybackTest.sent(dart).size());
    }

    @Test
    public void carAudioDecision() {
        receiver.onReceive(app, bt(ACL, 1, "Pixel", 0x20C));
        receiver.onReceive(app, bt(ACL, 2, "Pixel", 0x404));
        // An A2DP connection-state change counts as a connect, and this device is judged car audio
        // although its class matches device 1.
        receiver.onReceive(app, bt(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, 3, "Pixel", 0x20C));
        // Turns the auto-open setting off; device 4 is still reported as car audio afterwards.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.car_bt_auto_open", false).commit();
        receiver.onReceive(app, bt(ACL, 4, "Sync", 0));
        // Call 0 (device 1) is the only one without isCarAudio=true; calls 1 to 3 all carry it.
        for (int i = 0; i < 4; i++) assertEquals(i > 0, PlaybackTest.sent(dart).get(i).contains("isCarAudio=true"));
        // Only two of the four connects start the service.
        assertEquals(2, shadowOf(app).getAllStartedServices().size());
    }
}
