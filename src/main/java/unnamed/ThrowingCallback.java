/*
 * A shared ConfigRule whose write always throws TextFormatter.castFailure for the value; loading
 * the class also registers a FieldTag annotation with TextFormatter.
 */
package unnamed;

public final class ThrowingCallback implements ConfigRule {
    public static final ThrowingCallback INSTANCE;

    static {
        INSTANCE = new ThrowingCallback();
        TextFormatter.register(TextFormatter.annotate(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
    }

    @Override // unnamed.ConfigRule
    public final void write(Object obj, Object context) {
        throw TextFormatter.castFailure(obj);
    }
}
