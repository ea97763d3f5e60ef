package unnamed;

/**
 * Sends one Bluetooth event to the app side on the given channel; posted to the main thread.
 * Code 3 sends onBluetoothConnected with the device map, code 4 onBluetoothDisconnected with the
 * address. Any other code does nothing.
 */
public final class EventRunnable implements Runnable {
    public final MethodChannel channel;
    public final int action;
    public final Object argument;

    public EventRunnable(MethodChannel channel, int action, Object argument) {
        this.channel = channel;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 3:
                this.channel.invokeMethod("onBluetoothConnected", this.argument, null);
                return;
            case 4:
                this.channel.invokeMethod("onBluetoothDisconnected", this.argument, null);
                return;
            default:
                return;
        }
    }
}
