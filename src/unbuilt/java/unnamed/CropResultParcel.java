/*
 * Parcelable form of a crop result. writeToParcel writes the original and result URIs, the error
 * as a Serializable, the crop points, the crop and whole-image rectangles, the rotation and the
 * sample size in a fixed order, and the reader behind CREATOR has to consume them in that same
 * order.
 */
package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropResultParcel extends CropResultData implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CropResultParcel> CREATOR = new ParcelCreator(6);

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        parcel.writeParcelable((Uri) this.originalUri, flags);
        parcel.writeParcelable((Uri) this.resultUri, flags);
        parcel.writeSerializable((Exception) this.error);
        parcel.writeFloatArray((float[]) this.cropPoints);
        parcel.writeParcelable((Rect) this.cropRect, flags);
        parcel.writeParcelable((Rect) this.wholeImageRect, flags);
        parcel.writeInt(this.rotation);
        parcel.writeInt(this.sampleSize);
    }

    public CropResultParcel(Uri originalUri, Uri resultUri, Exception error, float[] cropPoints, Rect cropRect, Rect wholeImageRect, int rotation, int sampleSize) {
        super(originalUri, resultUri, error, cropPoints, cropRect, wholeImageRect, rotation, sampleSize);
    }
}
