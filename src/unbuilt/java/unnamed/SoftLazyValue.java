/*
 * Caches the result of an initializer behind a soft reference, and runs the initializer again
 * whenever that reference is absent or has been cleared by the garbage collector.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftLazyValue implements ValueProvider {
    // Stored in place of a null value so that a computed null is not recomputed.
    public static final Converter2 NULL_MARKER = new Converter2(29);
    public volatile SoftReference softValue;
    public final ValueProvider initializer;

    /**
     * A non-null value seeds the cache, so the first invoke skips the initializer; a null value
     * leaves the cache empty.
     */
    public SoftLazyValue(Object value, ValueProvider initializer) {
        if (initializer == null) {
            ErrorReporter.report("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
            throw null;
        }
        this.softValue = null;
        this.initializer = initializer;
        if (value != null) {
            this.softValue = new SoftReference(value);
        }
    }

    @Override
    public final Object invoke() {
        Object result;
        Object value;
        Converter2 converter2 = NULL_MARKER;
        SoftReference softReference = this.softValue;
        // A missing reference and one the collector has cleared both lead to recomputation.
        if (softReference == null || (value = softReference.get()) == null) {
            value = this.initializer.invoke();
            if (value != null) {
                result = value;
            } else {
                result = converter2;
            }
            this.softValue = new SoftReference(result);
        } else if (converter2 == value) {
            value = null;
        }
        return value;
    }
}
