/*
 * Holds a field's class and annotation; annotate builds a descriptor and register marks that same
 * object frozen and returns it, so no copy is made.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * Describes a field by the annotation it carries; a descriptor is frozen once registered.
 */
public final class TextFormatter {
    public final Class type;
    public final Annotation annotation;
    /**
     * False after construction; only register sets it to true.
     */
    public boolean frozen;

    public TextFormatter(Class type, Annotation annotation) {
        this.type = type;
        this.annotation = annotation;
    }

    public static TextFormatter annotate(Class type, Annotation annotation) {
        return new TextFormatter(type, annotation);
    }

    public static TextFormatter register(TextFormatter descriptor) {
        descriptor.frozen = true;
        return descriptor;
    }

    /**
     * Returns rather than throws, so the caller decides to throw; a null obj would throw
     * NullPointerException here.
     */
    public static ClassCastException castFailure(Object obj) {
        return new ClassCastException("Couldn't write " + obj.getClass().getName());
    }
}
