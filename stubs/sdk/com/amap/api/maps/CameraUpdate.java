package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** Stand-in (see MapsInitializer): a camera move that shows the given bounds. */
public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
