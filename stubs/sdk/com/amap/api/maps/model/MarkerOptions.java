package com.amap.api.maps.model;

/** Stand-in (see com.amap.api.maps.MapsInitializer). */
public final class MarkerOptions {
    /**
     * Public fields in this stub; AMap's class exposes getters like getPosition() instead.
     */
    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f, anchorV = 1f, zIndex;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
