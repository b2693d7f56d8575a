/*
 * Function object standing for IntrinsicSizeProvider.maxIntrinsicHeight with JVM signature (I)I.
 * invoke casts the receiver, unboxes the width from any Number, calls the method and boxes the int
 * result. The shared instance declares arity 2.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class MaxIntrinsicHeightReference extends FunctionReferenceBase implements Function2 {
    public static final MaxIntrinsicHeightReference instance = new MaxIntrinsicHeightReference(2, IntrinsicSizeProvider.class, "maxIntrinsicHeight", "maxIntrinsicHeight(I)I", 0);

    public MaxIntrinsicHeightReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver, Object width) {
        IntrinsicSizeProvider provider = (IntrinsicSizeProvider) receiver;
        int widthValue = ((Number) width).intValue();
        return Integer.valueOf(provider.maxIntrinsicHeight(widthValue));
    }
}
