package unnamed;

public final class ThrowingCallback implements ConfigRule {
    public static final ThrowingCallback INSTANCE;

    static {
        ThrowingCallback callback = new ThrowingCallback();
        INSTANCE = callback;
        Class type = FieldTag.class;
        // Registered once, when the class is loaded.
        TextFormatter.register(TextFormatter.annotate(type, new FieldTagValue(1, NumberEncoding.DEFAULT)));
    }

    @Override // unnamed.ConfigRule
    public final void write(Object obj, Object obj2) {
        // Always throws; it never returns normally.
        throw TextFormatter.castFailure(obj);
    }
}
