/*
 * Wraps bounds and padding unchanged.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** Stand-in (see MapsInitializer). */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
