/*
 * Wraps a QualifiedName as an annotation container that reports no annotation for any name;
 * equality, hash code and string form all come from the wrapped key.
 */
package unnamed;

import java.util.Collection;

public final class KeyWrapper extends ReflectedElement implements AnnotationContainer {
    public final QualifiedName key;

    public KeyWrapper(QualifiedName key) {
        // getClass() acts as a null check, so a null key throws NullPointerException before it is
        // stored.
        key.getClass();
        this.key = key;
    }

    @Override // unnamed.AnnotationContainer
    public final AnnotationModel findAnnotation(QualifiedName clause) {
        // The clause is only checked for null; null is returned for any clause given.
        clause.getClass();
        return null;
    }

    @Override
    public final Collection getAnnotations() {
        return ij3.a;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof KeyWrapper) {
            // Only the keys are compared, so two wrappers of equal names are interchangeable as
            // map keys or set members.
            return Equality.areEqual(this.key, ((KeyWrapper) other).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return KeyWrapper.class.getName() + ": " + this.key;
    }
}
