/*
 * Places a dropdown popup next to its anchor. calculatePosition asks the anchor bounds for
 * candidate x and y lists, adds the content offset in pixels, and settles on one position per axis
 * within the margins. It packs the result as x in the high 32 bits and y in the low 32. It then
 * stores a transform origin derived from that result in popupSizeState, which getPopupSize reads
 * back. equals and hashCode cover the constructor values but leave popupSizeState out.
 */
package unnamed;

public final class DropdownMenuPositionProvider implements PositionProvider {

    /**
     * Packed offset; OffsetUtils.xOf and yOf read its two components before they are rounded to
     * pixels.
     */
    public final long contentOffset;

    /**
     * Starts as PopupSize.ZERO and is replaced by each calculatePosition call, so getPopupSize
     * reports ZERO until the first one.
     */
    public final MutableValue popupSizeState;

    public final NodeCoordinator density;

    public final AnchorBounds anchorPosition;

    public final int verticalMargin;

    public final int horizontalMargin;

    public final PositionCallback onPositionCalculated;

    public DropdownMenuPositionProvider(
            final long contentOffset,
            final NodeCoordinator density,
            final AnchorBounds dropdownMenuAnchorPosition,
            final int defaults
    ) {
        final PositionSpec defaultSpec = PositionDefaults.DEFAULT;
        // The vertical margin is always 48 rounded to pixels; the horizontal one is 8 only when
        // bit 16 of defaults is set, otherwise 0.
        final int verticalMargin = density.roundToPx(48.0f);
        final int horizontalMargin = (defaults & 16) != 0 ? density.roundToPx(8.0f) : 0;
        // Built from fixed constants regardless of the constructor arguments.
        final PositionCallback onPositionCalculated = new PositionCallback(2, (byte) 0);
        this.contentOffset = contentOffset;
        this.density = density;
        this.anchorPosition = dropdownMenuAnchorPosition;
        this.verticalMargin = verticalMargin;
        this.horizontalMargin = horizontalMargin;
        this.onPositionCalculated = onPositionCalculated;
        final long zero = PopupSize.ZERO;
        this.popupSizeState = StateFactory.mutableStateOf(new PopupSize(zero));
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DropdownMenuPositionProvider)) {
            return false;
        }
        final DropdownMenuPositionProvider provider = (DropdownMenuPositionProvider) other;
        if (this.contentOffset != provider.contentOffset) {
            return false;
        }
        if (!Checks.areEqual(this.density, provider.density)) {
            return false;
        }
        if (!Checks.areEqual(this.anchorPosition, provider.anchorPosition)) {
            return false;
        }
        if (this.verticalMargin != provider.verticalMargin) {
            return false;
        }
        if (this.horizontalMargin != provider.horizontalMargin) {
            return false;
        }
        return Checks.areEqual(this.onPositionCalculated, provider.onPositionCalculated);
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier chain in the field order used by equals; popupSizeState is excluded,
        // so recalculating a position never changes the hash.
        final int hashCode = Long.hashCode(this.contentOffset) * 31;
        final int densityHash = (this.density.hashCode() + hashCode) * 31;
        final int anchorHash = (this.anchorPosition.hashCode() + densityHash) * 31;
        final int verticalHash = HashUtils.combine(this.verticalMargin, anchorHash, 31);
        final int horizontalHash = HashUtils.combine(this.horizontalMargin, verticalHash, 31);
        return this.onPositionCalculated.hashCode() + horizontalHash;
    }

    @Override
    public final long getPopupSize() {
        return ((PopupSize) popupSizeState.getValue()).packedValue;
    }

    @Override
    public final String toString() {
        return "DropdownMenuPositionProvider(contentOffset=" + OffsetUtils.format(contentOffset) + ", density=" + density
                + ", dropdownMenuAnchorPosition=" + anchorPosition + ", verticalMargin=" + verticalMargin
                + ", horizontalMargin=" + horizontalMargin + ", onPositionCalculated=" + onPositionCalculated + ")";
    }

    @Override
    public final long calculatePosition(
            final long location,
            final long windowSize,
            final PositionDensity layoutDirection,
            final LayoutModifierHolder params
    ) {
        final PositionParams params2 = new PositionParams(location, windowSize, layoutDirection, params);
        final AnchorBounds anchorPosition = this.anchorPosition;
        final AnchorLayout xCandidates = (AnchorLayout) anchorPosition.anchorProvider.invoke(params2);
        final AnchorLayout yCandidates = (AnchorLayout) anchorPosition.windowProvider.invoke(params2);
        final long contentOffset = this.contentOffset;
        final NodeCoordinator density = this.density;
        final int roundToPx = density.roundToPx(OffsetUtils.xOf(contentOffset));
        // Mirrors the horizontal offset for any direction other than Ltr: an offset rounding to 10
        // px gives +10 for Ltr and -10 otherwise.
        final int offsetX = roundToPx * (params == LayoutModifierHolder.Ltr ? 1 : -1);
        final int offsetY = density.roundToPx(OffsetUtils.yOf(contentOffset));
        final IntRange xRange = Ranges.range(0, xCandidates.size);
        int xIndex = xRange.first;
        final int xLast = xRange.last;
        int x;
        // Take the first candidate that fits inside the margins; the last one is centred or clamped instead
        horizontal:
        {
            // If the loop ends without a labelled break, control falls out of the loop and x
            // becomes 0.
            if (xIndex <= xLast) {
                while (true) {
                    x = xCandidates.get(xIndex) + offsetX;
                    final int horizontalMargin = this.horizontalMargin;
                    // The candidate fits when x is at least the margin and x plus the width in the
                    // high half of windowSize stays within the width in the high half of location
                    // minus the margin. With margin 8, location width 400 and windowSize width
                    // 200, x = 150 fits (350 ≤ 392) and x = 250 does not (450 > 392).
                    if (x >= horizontalMargin && (int) (windowSize >> 32) + x <= (int) (location >> 32) - horizontalMargin) {
                        break horizontal;
                    }
                    if (xIndex == xCandidates.size - 1) {
                        final int popupWidth = (int) (windowSize >> 32);
                        final int availableWidth = (int) (location >> 32);
                        // On the final candidate, a popup width that reaches the location width
                        // minus both margins is centred, e.g. (400 - 390) / 2 = 5 for width 390.
                        // Otherwise x is coerced into [8, 400 - 8 - 200 = 192], so 250 becomes
                        // 192. The direction factor is 1.0 either way.
                        x = popupWidth >= availableWidth - horizontalMargin * 2
                                ? Math.round((1.0f + (params == LayoutModifierHolder.Ltr ? 0.0f : -0.0f))
                                        * ((availableWidth - popupWidth) / 2.0f))
                                : Ranges.coerceIn(x, horizontalMargin, availableWidth - horizontalMargin - popupWidth);
                        break horizontal;
                    }
                    if (xIndex == xLast) {
                        break;
                    }
                    xIndex++;
                }
            }
            x = 0;
        }
        final IntRange yRange = Ranges.range(0, yCandidates.size);
        int yIndex = yRange.first;
        final int yLast = yRange.last;
        int y;
        vertical:
        {
            if (yIndex <= yLast) {
                while (true) {
                    y = yCandidates.get(yIndex) + offsetY;
                    final int verticalMargin = this.verticalMargin;
                    // Same test on the low 32 bits, using verticalMargin.
                    if (y >= verticalMargin && (int) (windowSize & 0xffffffffL) + y <= (int) (location & 0xffffffffL) - verticalMargin) {
                        break vertical;
                    }
                    if (yIndex == yCandidates.size - 1) {
                        final int popupHeight = (int) (windowSize & 0xffffffffL);
                        final int availableHeight = (int) (location & 0xffffffffL);
                        // Example with location height 800 and margin 48: popup height 750 ≥ 704
                        // is centred at 25, while height 300 at y = 600 is coerced to 800 - 48 -
                        // 300 = 452.
                        y = popupHeight >= availableHeight - verticalMargin * 2
                                ? Math.round((availableHeight - popupHeight) / 2.0f * 1.0f)
                                : Ranges.coerceIn(y, verticalMargin, availableHeight - verticalMargin - popupHeight);
                        break vertical;
                    }
                    if (yIndex == yLast) {
                        break;
                    }
                    yIndex++;
                }
            }
            y = 0;
        }
        // y is masked to its low 32 bits so a negative y does not spill sign bits over x.
        final long position = (long) x << 32 | y & 0xffffffffL;
        // The stored value is the origin computed from layoutDirection and the rectangle at
        // position with size windowSize, not the chosen position itself.
        final long origin = PositionDefaults.transformOrigin(layoutDirection, RectFactory.create(position, windowSize));
        popupSizeState.setValue(new PopupSize(origin));
        return position;
    }
}
