/*
 * Defines a settings message with a stored mode number, a list of items, an extras sub-message and
 * a bit field. Its static block builds the one default instance and registers it with Container.
 * The framework then reaches it through dispatch, which answers numbered requests with the cached
 * init flag, message layout, a new instance, a builder or the default itself. getMode turns the
 * stored number into a value from 1 to 3.
 */
package unnamed;

public final class ProtoSettings extends Container implements Callback {
    private static final ProtoSettings DEFAULT_INSTANCE;
    private SubMessage extras_;
    private ProtoList items_ = ProtoArrayList.EMPTY;
    /**
     * Starts at 2 until the default branch of dispatch stores 0 or 1.
     */
    private byte memoizedInitialized = 2;
    private int mode_;
    private int bitField0_;

    static {
        var instance = new ProtoSettings();
        DEFAULT_INSTANCE = instance;
        Container.registerDefault(ProtoSettings.class, instance);
    }

    @Override
    public final Object dispatch(int method, Container obj) {
        // Codes are shifted to start at zero; for example, code 4 reaches case 3 and returns a new
        // instance, and code 6 returns the shared default.
        switch (method - 1) {
            case 0:
                return memoizedInitialized;
            case 2:
                Object[] objects = new Object[]{
                        "",
                        "",
                        EnumVerifiers.MODE,
                        "",
                        ""
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoSettings();
            case 4:
                return new MessageBuilder(9, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 1:
            default:
                // Code 2 and any unlisted code land here. They record 1 when an object is passed
                // and 0 for null, and code 1 later returns that flag.
                memoizedInitialized = (obj == null ? (byte) 0 : (byte) 1);
                return null;
        }
    }

    public final int getMode() {
        int mode = this.mode_;
        // Stored values 0, 1 and 2 become 1, 2 and 3, and anything else becomes 0. The return then
        // lifts 0 to 1, so a stored 7 reads as 1.
        mode = switch (mode) {
            case 0 -> 1;
            case 1 -> 2;
            case 2 -> 3;
            default -> 0;
        };
        return mode == 0 ? 1 : mode;
    }

    public final ProtoList getItems() {
        return items_;
    }
}
