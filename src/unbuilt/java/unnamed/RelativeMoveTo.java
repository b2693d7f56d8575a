/*
 * Value object for a relative move segment: it passes 3 to PathSegment, stores the dx and dy
 * offsets, and compares and hashes them field by field.
 */
package unnamed;

public final class RelativeMoveTo extends PathSegment {
    public final float dx;

    public final float dy;

    public RelativeMoveTo(float f, float f2) {
        super(3);
        this.dx = f;
        this.dy = f2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeMoveTo)) {
            return false;
        }

        RelativeMoveTo rhs = (RelativeMoveTo)other;

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode below.
        if (Float.compare(this.dx, rhs.dx) != 0)
            return false;
        return Float.compare(this.dy, rhs.dy) == 0;
    }

    public final int hashCode() {
        // e.g. Float hashes 2 and 5 combine to 2 * 31 + 5 = 67.
        int result = Float.hashCode(this.dx) * 31;
        result += Float.hashCode(this.dy);
        return result;
    }
    
    public final String toString() {
        return EnumUtil.concat("RelativeMoveTo(dx=", this.dx, ", dy=", this.dy, ")");
    }
}
