/*
 * Wraps an int so it can serve as a key that is compared and hashed by that int alone.
 */
package unnamed;

import java.util.Arrays;

public final class IntKeyWrapper {
    public final int value;

    public IntKeyWrapper(int i) {
        this.value = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntKeyWrapper) {
            IntKeyWrapper intKeyWrapper = (IntKeyWrapper) obj;
            if (this.value == intKeyWrapper.value) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Arrays.hashCode over value, FALSE, null and null; equal values give equal hashes, which
        // matches equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value), Boolean.FALSE, null, null});
    }
}
