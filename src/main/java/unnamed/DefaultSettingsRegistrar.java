package unnamed;

public final class DefaultSettingsRegistrar implements ConfigRule {
    public static final DefaultSettingsRegistrar INSTANCE = new DefaultSettingsRegistrar();

    @Override
    public final void apply(final Object arg1, Object arg2) {
        throw TextFormatter.newException(arg1);
    }

    static {
        var annotation = FieldTag.class;
        var fallback = TagEncoding.DEFAULT;
        TextFormatter.build(TextFormatter.withAnnotation(annotation, new FieldTagImpl(1, fallback)));
        annotation = FieldTag.class;
        fallback = TagEncoding.DEFAULT;
        TextFormatter.build(TextFormatter.withAnnotation(annotation, new FieldTagImpl(2, fallback)));
        annotation = FieldTag.class;
        fallback = TagEncoding.DEFAULT;
        TextFormatter.build(TextFormatter.withAnnotation(annotation, new FieldTagImpl(3, fallback)));
    }
}
