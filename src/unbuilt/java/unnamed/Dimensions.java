/*
 * Immutable width-height pair with exact-class equality and a text form that joins both described
 * values with a hyphen.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class Dimensions {
    public static final LazyValue FACTORY = new LazyValue(new SharedLambda(29));
    public final int h;
    public final int w;

    public Dimensions(int w, int h) {
        this.w = w;
        this.h = h;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares runtime classes; a null other gives a null class, so the result is false.
        if (!Dimensions.class.equals(other == null ? null : other.getClass())) {
            return false;
        }
        Dimensions dimensions = (Dimensions) other;
        return this.w == dimensions.w && this.h == dimensions.h;
    }

    @Override
    public final int hashCode() {
        // For example, w 3 and h 4 give 3*31+4 = 97.
        return this.w * 31 + this.h;
    }

    @Override
    public final String toString() {
        // A null Locale tells String.format to apply no localisation.
        return String.format((Locale) null, "%s-%s", Arrays.copyOf(new Object[]{Converter2.describe(this.w), Converter2.describe(this.h)}, 2));
    }
}
