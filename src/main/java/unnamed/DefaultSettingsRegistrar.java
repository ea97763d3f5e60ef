package unnamed;

public final class DefaultSettingsRegistrar implements ConfigRule {
    public static final DefaultSettingsRegistrar INSTANCE = new DefaultSettingsRegistrar();

    @Override
    public final void write(final Object arg1, Object arg2) {
        throw TextFormatter.castFailure(arg1);
    }

    static {
        var annotation = FieldTag.class;
        var fallback = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(annotation, new FieldTagValue(1, fallback)));
        annotation = FieldTag.class;
        fallback = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(annotation, new FieldTagValue(2, fallback)));
        annotation = FieldTag.class;
        fallback = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(annotation, new FieldTagValue(3, fallback)));
    }
}
