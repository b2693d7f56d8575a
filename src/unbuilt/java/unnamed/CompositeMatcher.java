/*
 * Combines et instances in one of three modes chosen by kind: 0 wraps a List of entries, 1 wraps a
 * group of other et instances and asks each in turn, and 2 holds a single pm4 name. Each of e0,
 * isEmpty, iterator, l0 and toString switches on kind and casts value to match, so value's type
 * must agree with the kind that its constructor set.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CompositeMatcher implements et {

    public final int kind;
    public final Object value;

    /**
     * Sets kind 1; value holds what v10.X builds from the array.
     */
    public CompositeMatcher(et[] matchers) {
        kind = 1;
        value = v10.X(matchers);
    }

    @Override
    public final boolean e0(pm4 fqName) {
        switch (kind) {
            case 0: {
                return fwe.g(this, fqName);
            }
            case 1: {
                fqName.getClass();
                // Children are asked in order and the first true answer ends the search; with no
                // children the result is false.
                Iterable matchers = (Iterable) yt1.B((Iterable) value).b;
                Iterator iterator = matchers.iterator();
                while (iterator.hasNext()) {
                    if (((et) iterator.next()).e0(fqName)) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                return fwe.g(this, fqName);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        int kind = this.kind;
        Object value = this.value;
         switch (kind) {
             case 0: return ((List) value).isEmpty();
             case 1: {
                 Iterable iterable = (Iterable) value;
                 // An empty Collection skips the loop; otherwise every child must report empty, so
                 // no children or only empty children give true.
                 if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                     Iterator it = iterable.iterator();
                     while (true) {
                         if (!it.hasNext()) break;
                         if (!((et) it.next()).isEmpty()) {
                             return false;
                         }
                     }
                 }
                 return true;
             }
             // Kind 2 holds one name and never reports empty.
             default: return false;
         }
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                return ((List) value).iterator();
            case 1: {
                jc4 flattened = new jc4(yt1.B((Iterable) value), am.q, osa.a);
                return new ce3(flattened);
            }
            default:
                return hj3.a;
        }
    }
    
    @Override
    public final ss l0(pm4 fqName) {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                return fwe.d(this, fqName);
            case 1:
                fqName.getClass();
                return (ss) ksa.m(ksa.r(yt1.B((Iterable) value), new p02(fqName, 0)));
            default:
                fqName.getClass();
                // Kind 2 answers only for a name equal to the stored one, with vl3.a; any other
                // name gives null.
                if (fqName.equals((pm4) value)) {
                    return vl3.a;
                }
                return null;
        }
    }

    /**
     * The caller picks kind; with 0 the list itself serves as the entries for isEmpty, iterator
     * and toString.
     */
    public CompositeMatcher(List list, int kind) {
        this.kind = kind;
        this.value = list;
    }

    public CompositeMatcher(pm4 fqName) {
        kind = 2;
        fqName.getClass();
        this.value = fqName;
    }

    @Override
    public String toString() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                return ((List) value).toString();
            default:
                // Kinds 1 and 2 fall back to Object.toString.
                return super.toString();
        }
    }
}
