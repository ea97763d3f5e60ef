package unnamed;

/**
 * Marks a field with its tag number and the encoding of its integer value.
 */
public @interface FieldTag {
    int tag();

    NumberEncoding intEncoding();
}
