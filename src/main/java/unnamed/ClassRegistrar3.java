/*
 * The static initializer builds INSTANCE, then registers three FieldTag annotations with tags 1
 * through 3 that share the default NumberEncoding, so this runs once per class load. write always
 * ends by throwing the value castFailure returns for obj.
 */
package unnamed;

public final class ClassRegistrar3 implements ConfigRule {
    public static final ClassRegistrar3 INSTANCE;

    static {
        INSTANCE = new ClassRegistrar3();
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(1, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(2, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(3, encoding)));
    }

    public ClassRegistrar3() {
    }

    @Override
    public final void write(Object obj, Object context) {
        throw TextFormatter.castFailure(obj);
    }
}
