package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in (see com.amap.api.maps.MapsInitializer): an icon image. */
public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
