package unnamed;

import com.tellalia.ydz_media_player.MainActivity;

/**
 * simulateBluetoothConnect: run on the main thread, sends onBluetoothConnected on the
 * platform channel with the map MainActivity builds for a car-audio launch. A null channel drops it.
 */
public final class BluetoothConnectSimulation implements Runnable {
    public final String deviceName;
    public final boolean autoPlay;

    public BluetoothConnectSimulation(String deviceName, boolean autoPlay) {
        this.deviceName = deviceName;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        MethodChannel channel = MainActivity.platformChannel;
        if (channel != null) {
            channel.invokeMethod("onBluetoothConnected", MapUtils.mapOf(
                    new KeyValue("deviceId", "auto"),
                    new KeyValue("deviceName", this.deviceName),
                    new KeyValue("isCarAudio", true),
                    new KeyValue("autoPlay", this.autoPlay)), null);
        }
    }
}
