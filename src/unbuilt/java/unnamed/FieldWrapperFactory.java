/*
 * A one-argument function object that wraps a reflected Field in a new FieldWrapper, exposed
 * through one shared INSTANCE.
 */
package unnamed;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class FieldWrapperFactory extends FunctionReferenceBase implements Function1
{
    public static final FieldWrapperFactory INSTANCE;
    
    static {
        INSTANCE = new FieldWrapperFactory(1, FieldWrapper.class, "<init>", "<init>(Ljava/lang/reflect/Field;)V", 0);
    }
    
    public FieldWrapperFactory(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object value) {
        // The argument must be a Field; anything else fails the cast with ClassCastException.
        return new FieldWrapper((Field) value);
    }
}
