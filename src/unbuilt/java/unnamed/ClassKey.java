/*
 * Wraps a ClassRef so it can serve as a key. Equality goes through Equality.areEqual on the
 * wrapped type, and the hash is the type's own hash.
 */
package unnamed;

public final class ClassKey {
    public final ClassRef type;

    public ClassKey(ClassRef type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ClassKey) {
            ClassRef otherType = ((ClassKey) o).type;
            if (Equality.areEqual(this.type, otherType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return type.hashCode();
    }

    @Override
    public final String toString() {
        return ClassMapping.javaClassOf(type).getName();
    }
}
