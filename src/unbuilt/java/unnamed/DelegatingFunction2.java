/*
 * Adapts a two-argument call to a function looked up at call time. The owner queries return the
 * stored BinaryPropertyRef. invoke reads the current value of source.getterHolder, casts it to
 * DelegatingFunction2 and passes both arguments to its call method.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class DelegatingFunction2 extends PropertyAccessor implements Function2 {
    public final BinaryPropertyRef source;

    public DelegatingFunction2(BinaryPropertyRef source) {
        this.source = source;
    }

    @Override
    public final PropertyRef getOwnerClass() {
        return this.source;
    }

    @Override
    public final CallableRef getOwnerInfo() {
        return this.source;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return ((DelegatingFunction2) this.source.getterHolder.getValue()).call(first, second);
    }
}
