package unnamed;

import com.tellalia.ydz_media_player.MainActivity;

/**
 * Kind 2 (simulateBluetoothConnect): run on the main thread, sends onBluetoothConnected on the
 * platform channel with the map MainActivity builds for a car-audio launch. A null channel drops it.
 */
public final class NamedFlagTask implements Runnable {
    public final String deviceName;
    public final boolean autoPlay;
    public final int kind;

    public NamedFlagTask(String deviceName, boolean autoPlay, int kind) {
        this.deviceName = deviceName;
        this.autoPlay = autoPlay;
        this.kind = kind;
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
