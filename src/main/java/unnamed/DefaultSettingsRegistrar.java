/*
 * Holds a singleton rule whose write never returns normally, since it throws whatever
 * TextFormatter.castFailure gives for the object. Loading the class registers FieldTag annotations
 * numbered 1, 2 and 3, each with the default number encoding.
 */
package unnamed;

public final class DefaultSettingsRegistrar implements ConfigRule {
    public static final DefaultSettingsRegistrar INSTANCE = new DefaultSettingsRegistrar();

    @Override
    public final void write(Object obj, Object context) {
        throw TextFormatter.castFailure(obj);
    }

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(1, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(2, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(3, encoding)));
    }
}
