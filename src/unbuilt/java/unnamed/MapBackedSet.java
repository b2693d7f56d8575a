/*
 * A Set base class whose equality and hash code follow the Set contract. It equals any Set of the
 * same size that it wholly contains, and its hash comes from a shared helper.
 */
package unnamed;

import java.util.Set;

public abstract class MapBackedSet extends BaseCollection implements Set {
    public transient BackingMap map;

    @Override
    public final boolean equals(final Object obj) {
        boolean b = true;
        if (obj == this) {
            return true;
        }
        if (this != obj) {
            if (obj instanceof Set) {
                final Set set = (Set) obj;
                // A NullPointerException or ClassCastException thrown by size or containsAll on
                // the other set falls through, and equals returns false.
                try {
                    if (this.size() != set.size() || !this.containsAll(set)) {
                        b = false;
                    }
                    return b;
                } catch (NullPointerException ex) {}
                catch (ClassCastException ex2) {}
            }
            b = false;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        return SetHashing.hashCodeOf(this);
    }
}
