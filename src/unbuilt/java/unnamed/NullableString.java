/*
 * Wraps a string that may be null so it can be compared and hashed by value; NULL is a shared
 * instance wrapping null, and two instances are equal when EqualityUtil reports their strings
 * equal.
 */
package unnamed;

import java.util.Arrays;

public final class NullableString implements Marshallable {
    public static final NullableString NULL = new NullableString(null);
    public final String value;

    public NullableString(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            return !(object instanceof NullableString)
                    ? false
                    : EqualityUtil.areEqual(this.value, ((NullableString) object).value);
        }
    }

    @Override
    public int hashCode() {
        // With one element, Arrays.hashCode returns 31 plus the string's hash, or 31 when value is
        // null.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
