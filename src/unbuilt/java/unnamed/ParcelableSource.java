/*
 * Wraps a SourceValue as a ParcelableWrapper; unwrap returns the same object the instance was
 * built with.
 */
package unnamed;

import android.os.Parcelable;

public final class ParcelableSource extends ParcelableWrapper
{
    /**
     * One shared creator, used to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableSource> CREATOR;
    public final SourceValue source;
    
    static {
        CREATOR = new ParcelableCreator(13);
    }
    
    public ParcelableSource(final SourceValue source) {
        this.source = source;
    }
    
    @Override
    public final WrappedValue unwrap() {
        return this.source;
    }
}
