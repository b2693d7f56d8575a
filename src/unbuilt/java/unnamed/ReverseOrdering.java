/*
 * Ordering that reverses another by swapping the arguments it passes to compare. Reversing it
 * again gives back the wrapped ordering rather than another wrapper.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends BaseOrdering implements Serializable {
    public final BaseOrdering ordering;

    public ReverseOrdering(BaseOrdering ordering) {
        super(0);
        this.ordering = ordering;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.ordering.compare(b, a);
    }

    @Override
    public final BaseOrdering reverse() {
        return this.ordering;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) return true;
        // Two reversals are equal when the orderings they wrap are equal.
        if (object instanceof ReverseOrdering) {
            ReverseOrdering that = (ReverseOrdering) object;
            return this.ordering.equals(that.ordering);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Negating the wrapped hash keeps equal reversals equal in hash and usually different from
        // the wrapped ordering's hash, except when that hash is 0 or Integer.MIN_VALUE.
        return -this.ordering.hashCode();
    }

    @Override
    public final String toString() {
        return this.ordering + ".reverse()";
    }
}
