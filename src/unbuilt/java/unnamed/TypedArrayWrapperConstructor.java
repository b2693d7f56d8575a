/*
 * Singleton function reference to the TypedArrayWrapper constructor. invoke casts its argument to
 * JavaScriptTypedArray, throwing ClassCastException for other types, and returns a new wrapper.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import kotlin.jvm.functions.Function1;

public final class TypedArrayWrapperConstructor extends FunctionReferenceBase implements Function1 {
    public static final TypedArrayWrapperConstructor INSTANCE;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        JavaScriptTypedArray p02 = (JavaScriptTypedArray) p0;
        return new TypedArrayWrapper(p02);
    }

    static {
        // The base receives the owning class, the name "<init>" and the JVM signature of the
        // one-argument constructor.
        TypedArrayWrapperConstructor instance = new TypedArrayWrapperConstructor(1, TypedArrayWrapper.class, "<init>", "<init>(Lexpo/modules/kotlin/jni/JavaScriptTypedArray;)V", 0);
        INSTANCE = instance;
    }

    public TypedArrayWrapperConstructor(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
