/*
 * Parcelable pairing of StrokeSpans with a width, serialized as field 2 for the spans and field 3,
 * an 8-byte double, for the width.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PolylineStyle extends w3 {
    public static final Parcelable.Creator<PolylineStyle> CREATOR = new IndexedCreator(21);
    public final StrokeSpans style;
    public final double width;

    public PolylineStyle(StrokeSpans spans, double d) {
        // Zero or negative widths are reported before any field is set; throw null runs only if
        // the reporter returns.
        if (d <= 0.0d) {
            ErrorReporter.illegalArgument("A style must be applied to some segments on a polyline.");
            throw null;
        }
        this.style = spans;
        this.width = d;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int s = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 2, this.style, i);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeDouble(this.width);
        ParcelWriter.finishObject(parcel, s);
    }

    /**
     * Uses width 1.0, which satisfies the other constructor's positivity rule.
     */
    public PolylineStyle(StrokeSpans spans) {
        this.style = spans;
        this.width = 1.0d;
    }
}
