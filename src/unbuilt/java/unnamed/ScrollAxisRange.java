/*
 * Describes one scroll axis with providers for the current and maximum value, plus a
 * reverse-scrolling flag.
 */
package unnamed;

public final class ScrollAxisRange {
    public final ValueProvider value;
    public final ValueProvider maxValue;
    public final boolean reverseScrolling;

    public ScrollAxisRange(ValueProvider value, ValueProvider maxValue, boolean reverseScrolling) {
        this.value = value;
        this.maxValue = maxValue;
        this.reverseScrolling = reverseScrolling;
    }

    public String toString() {
        // Both providers are invoked on every call, so the text shows their values at print time,
        // not at construction.
        Object currentValue = this.value.invoke();
        Object currentMax = this.maxValue.invoke();
        StringBuilder sb = new StringBuilder("ScrollAxisRange(value=");
        sb.append(currentValue);
        sb.append(", maxValue=");
        sb.append(currentMax);
        sb.append(", reverseScrolling=");
        return EnumUtil.endWith(")", sb, this.reverseScrolling);
    }
}
