/*
 * Loading the class creates the shared INSTANCE and, once per class load, registers three FieldTag
 * annotations numbered 1, 2 and 3, all using NumberEncoding.DEFAULT. write never returns normally:
 * it throws whatever TextFormatter.castFailure builds from the given object.
 */
package unnamed;

public final class ClassRegistrar2 implements ConfigRule {
    public static final ClassRegistrar2 INSTANCE;

    static {
        INSTANCE = new ClassRegistrar2();
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(1, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(2, encoding)));
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(3, encoding)));
    }

    public ClassRegistrar2() {
    }

    @Override
    public final void write(Object obj, Object context) {
        throw TextFormatter.castFailure(obj);
    }
}
