/*
 * Holds one immutable series record made of a label, seven float values and two lists, and gives
 * it value-based equality and iteration through SeriesIterator. equals and hashCode both walk all
 * ten fields in constructor order, then the two lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SeriesData extends BaseSeries implements Iterable, Keyed {
    public final String label;
    public final float firstValue;
    public final float secondValue;
    public final float thirdValue;
    public final float fourthValue;
    public final float fifthValue;
    public final float sixthValue;
    public final float seventhValue;
    public final List segments;
    public final List entries;

    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show
     * through equals, hashCode and iteration.
     */
    public SeriesData(String label, float firstValue, float secondValue, float thirdValue, float fourthValue,
                      float fifthValue, float sixthValue, float seventhValue, List segments, ArrayList entries) {
        this.label = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
        this.segments = segments;
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || !(other instanceof SeriesData))
            return false;
        SeriesData seriesdata = (SeriesData) other;
        String otherLabel = seriesdata.label;
        boolean equal = AnimatorUtils.equal(label, otherLabel);
        if (!equal)
            return false;
        // Floats are compared with !=, so 0.0f and -0.0f count as equal, while a NaN in any field
        // makes the record unequal to every other record, including an identical copy; only the
        // identity check above still returns true.
        if (firstValue != seriesdata.firstValue
                || secondValue != seriesdata.secondValue
                || thirdValue != seriesdata.thirdValue
                || fourthValue != seriesdata.fourthValue
                || fifthValue != seriesdata.fifthValue
                || sixthValue != seriesdata.sixthValue
                || seventhValue != seriesdata.seventhValue)
            return false;
        if (!AnimatorUtils.equal(segments, seriesdata.segments))
            return false;
        return AnimatorUtils.equal(entries, seriesdata.entries);
    }

    @Override
    public final int hashCode() {
        // Folds the label and then the first through seventh values from left to right, each step
        // with factor 31. label.hashCode() and entries.hashCode() are called directly, so both
        // must be non-null here.
        int result = FloatMath.combine(
                FloatMath.combine(
                        FloatMath.combine(
                                FloatMath.combine(
                                        FloatMath.combine(
                                                FloatMath.combine(
                                                        FloatMath.combine(label.hashCode() * 31, firstValue, 31),
                                                        secondValue, 31),
                                                thirdValue, 31),
                                        fourthValue, 31),
                                fifthValue, 31),
                        sixthValue, 31),
                seventhValue, 31);
        result = ObjectUtil.hashList(result, 31, segments);
        return result + entries.hashCode();
    }

    @Override
    public final Iterator iterator() {
        // Each call creates a new SeriesIterator over this record.
        return new SeriesIterator(this);
    }
}
