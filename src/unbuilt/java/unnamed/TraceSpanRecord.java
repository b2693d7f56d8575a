/*
 * Immutable Parcelable record of a timed span: start and end times, a name, an identifier, a
 * description, an int activity, an AppDescriptor and an optional parent id held as a boxed Long.
 * equals, hashCode and toString work over the stored fields, and writeToParcel writes them as
 * numbered fields between matching begin and end calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TraceSpanRecord extends ParcelableBase {
    public static final Parcelable.Creator<TraceSpanRecord> CREATOR = new ParcelCreator(18);

    public final AppDescriptor application;
    public final String description;
    public final Long parentId;
    public final long startTime;
    public final long endTime;
    public final String identifier;
    public final int activity;
    public final String name;

    public TraceSpanRecord(long startTime, long endTime, String name, String identifier, String description, int activity, AppDescriptor application, Long parentId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.identifier = identifier;
        this.description = description;
        this.activity = activity;
        this.application = application;
        this.parentId = parentId;
    }

    @Override
    public final boolean equals(Object object) {
        TraceSpanRecord traceSpanRecord;
        if (object == this) {
            return true;
        }
        if (!(object instanceof TraceSpanRecord)) {
            return false;
        }
        traceSpanRecord = (TraceSpanRecord) object;
        // Times and activity are compared as primitives; name, identifier, description and
        // application are compared through Equality.same.
        if (startTime == traceSpanRecord.startTime && endTime == traceSpanRecord.endTime && Equality.same(name, traceSpanRecord.name) && Equality.same(identifier, traceSpanRecord.identifier) && Equality.same(description, traceSpanRecord.description) && Equality.same(application, traceSpanRecord.application) && activity == traceSpanRecord.activity) return true;
        else return false;
    }

    @Override
    public final int hashCode() {
        // Uses only fields that equals also compares: the two times and the identifier.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.startTime), Long.valueOf(this.endTime), this.identifier});
    }

    @Override
    public final String toString() {
        FieldListing listing = new FieldListing((Object) this);
        listing.add(Long.valueOf(this.startTime), "startTime");
        listing.add(Long.valueOf(this.endTime), "endTime");
        listing.add(this.name, "name");
        listing.add(this.identifier, "identifier");
        listing.add(this.description, "description");
        listing.add(this.activity, "activity");
        listing.add(this.application, "application");
        return listing.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value that begin returns must be passed to end once every field is written.
        int s = ParcelFields.begin(parcel, 20293);
        // Primitive fields get a header with their field number and byte size, 8 for each long and
        // 4 for the int, before the raw value; field number 6 is not used.
        ParcelFields.header(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ParcelFields.header(parcel, 2, 8);
        parcel.writeLong(this.endTime);
        ParcelFields.writeString(parcel, 3, this.name);
        ParcelFields.writeString(parcel, 4, this.identifier);
        ParcelFields.writeString(parcel, 5, this.description);
        ParcelFields.header(parcel, 7, 4);
        parcel.writeInt(this.activity);
        ParcelFields.writeParcelable(parcel, 8, this.application, i);
        // parentId goes through a helper that takes the boxed Long, instead of a header followed
        // by a raw write.
        ParcelFields.writeLong(parcel, 9, this.parentId);
        ParcelFields.end(parcel, s);
    }
}
