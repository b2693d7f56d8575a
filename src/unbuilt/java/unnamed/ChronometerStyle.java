/*
 * Immutable set of style settings whose equality and hash cover the four flags, the inheritance
 * mode and the alignment, but not the corner radius. The five-argument constructor takes the
 * visible, animated, letter-spacing and baseline flags directly. It always sets Inherit, an empty
 * corner radius and alignment 2. The one-argument constructor fixes every flag to true except
 * letter spacing, which it reads from the 4 bit of its flags.
 */
package unnamed;

public final class ChronometerStyle {
    public final int align;
    public final boolean animated;
    public final boolean baseLine;
    public final String cornerRadius;
    public final boolean letterSpacing;
    public final StyleInheritance name;
    public final boolean visible;

    public ChronometerStyle(boolean visible, boolean animated, boolean letterSpacing, boolean baseLine, int mask) {
        this.visible = visible;
        this.animated = animated;
        this.name = StyleInheritance.Inherit;
        this.letterSpacing = letterSpacing;
        this.baseLine = baseLine;
        this.cornerRadius = "";
        this.align = 2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // cornerRadius takes no part in the comparison, so two styles that differ only there
            // are equal.
            return (other instanceof ChronometerStyle) && this.visible == ((ChronometerStyle) other).visible && this.animated == ((ChronometerStyle) other).animated && this.name == ((ChronometerStyle) other).name && this.letterSpacing == ((ChronometerStyle) other).letterSpacing && this.baseLine == ((ChronometerStyle) other).baseLine && this.align == ((ChronometerStyle) other).align;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtils.combine(Boolean.hashCode(this.visible) * 31, 31, this.animated);
        return (HashUtils.combine(HashUtils.combine((this.name.hashCode() + hash) * 31, 31, this.letterSpacing), 31, this.baseLine) + this.align) * 31;
    }

    public ChronometerStyle(int flags) {
        // For example, flags 6 gives 6 & 4 = 4, so letterSpacing is true, while flags 3 gives 0,
        // so it is false.
        this(true, true, (flags & 4) != 0, true, 224);
    }
}
