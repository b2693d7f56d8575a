package com.amap.api.maps.model;

/** Stand-in (see com.amap.api.maps.MapsInitializer): how the user's location is shown. */
public final class MyLocationStyle {
    /**
     * Public fields in this stub; AMap's class reads them through getters like getStrokeWidth().
     */
    public float strokeWidth;
    public int radiusFillColor;
    public int myLocationType;
    public long interval;
    public BitmapDescriptor myLocationIcon;

    public MyLocationStyle strokeWidth(float width) { strokeWidth = width; return this; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public MyLocationStyle myLocationType(int type) { myLocationType = type; return this; }
    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { myLocationIcon = icon; return this; }
}
