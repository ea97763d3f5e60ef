package unnamed;

import java.lang.annotation.Annotation;

/**
 * A FieldTag made in code rather than read from a field.
 */
public final class FieldTagValue implements FieldTag {
    private final int tag;
    private final NumberEncoding intEncoding;

    public FieldTagValue(int tag, NumberEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override // java.lang.annotation.Annotation
    public final Class<? extends Annotation> annotationType() {
        return FieldTag.class;
    }

    @Override // unnamed.FieldTag
    public final int tag() {
        return tag;
    }

    @Override // unnamed.FieldTag
    public final NumberEncoding intEncoding() {
        return intEncoding;
    }
}
