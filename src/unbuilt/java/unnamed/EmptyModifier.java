/*
 * Singleton identity element for modifier chains. Folding returns the initial value unchanged, no
 * predicate ever matches, and then returns the other modifier, so combining with it adds nothing.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The modifier that contains no elements.
 */
public final class EmptyModifier implements Modifier {
    public static final EmptyModifier INSTANCE = new EmptyModifier();

    @Override
    public final Object foldIn(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final boolean any(Function1 predicate) {
        return false;
    }

    @Override
    public final Modifier then(Modifier other) {
        // EmptyModifier.then(m) yields m itself, not a wrapper.
        return other;
    }

    @Override
    public final String toString() {
        return "Modifier";
    }
}
