/*
 * Kotlin two-argument function that returns the smaller of two numbers, boxed as an Integer, and
 * presents itself as a reference to MathFunctions.min with signature (II)I.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class IntMinFunction extends FunctionReferenceBase implements Function2 {
    public static final IntMinFunction minInstance = new IntMinFunction(2, MathFunctions.class, "min", "min(II)I", 1);

    public IntMinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are narrowed with intValue first, so 2.9 and 2 compare as 2 and 2; a
        // non-Number argument throws ClassCastException.
        return Integer.valueOf(Math.min(((Number) obj).intValue(), ((Number) obj2).intValue()));
    }
}
