/*
 * Immutable width-height value with structural equality and a readable toString.
 */
package unnamed;

public final class SizeSelector {

    public final int width;

    public final int height;

    public SizeSelector(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizeSelector)) {
            return false;
        }
        SizeSelector sizeSelector = (SizeSelector) obj;
        return this.width == sizeSelector.width && this.height == sizeSelector.height;
    }

    @Override
    public final int hashCode() {
        // Computes 31*hash(width) + hash(height), consistent with equals comparing both fields.
        return IntHashing.hash(this.height) + (IntHashing.hash(this.width) * 31);
    }

    @Override
    public final String toString() {
        // Each dimension is formatted by DimensionText inside the SizeSelector(width=...,
        // height=...) text.
        return "SizeSelector(width=" + DimensionText.format(this.width) + ", height=" + DimensionText.format(this.height) + ')';
    }
}
