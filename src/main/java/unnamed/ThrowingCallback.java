package unnamed;

public final class ThrowingCallback implements ConfigRule {
    public static final ThrowingCallback INSTANCE;

    static {
        ThrowingCallback callback = new ThrowingCallback();
        INSTANCE = callback;
        Class type = ProtoField.class;
        // Registered once, when the class is loaded.
        AnnotationSupport.register(AnnotationSupport.entryOf(type, new ProtoFieldValue(1, NumberEncoding.DEFAULT)));
    }

    @Override // unnamed.ConfigRule
    public final void reject(Object obj, Object obj2) {
        // Always throws; it never returns normally.
        throw AnnotationSupport.toThrowable(obj);
    }
}
