/*
 * A null bitmap gives null.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in (see com.amap.api.maps.MapsInitializer). */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
