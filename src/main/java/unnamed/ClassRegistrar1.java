/*
 * Loading the class creates the shared INSTANCE and registers one FieldTag annotation, tag 1 with
 * NumberEncoding.DEFAULT; write never returns normally, throwing the castFailure result for its
 * argument.
 */
package unnamed;

public final class ClassRegistrar1 implements ConfigRule {
    public static final ClassRegistrar1 INSTANCE;

    static {
        INSTANCE = new ClassRegistrar1();
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
    }

    public ClassRegistrar1() {
    }

    @Override
    public final void write(Object obj, Object context) {
        throw TextFormatter.castFailure(obj);
    }
}
