/*
 * Immutable float wrapper whose getValue boxes the value and whose equality follows Float.compare.
 */
package unnamed;

public final class FloatValue extends ValueBase {

    public final float value;

    public FloatValue(float v) {
        this.value = v;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, which keeps equals
     * consistent with Float.hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FloatValue)) {
            return false;
        }
        FloatValue floatValue = (FloatValue) other;
        return Float.compare(this.value, floatValue.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value);
    }
}
