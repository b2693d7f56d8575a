package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (see com.amap.api.maps.MapsInitializer). */
public final class PolylineOptions {
    /**
     * Public fields in this stub; AMap's class exposes getters such as getPoints() and getWidth().
     */
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = 0xFF000000;
    public List<Integer> colorValues;
    public boolean gradient;

    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions colorValues(List<Integer> colors) { colorValues = colors; return this; }
    public PolylineOptions useGradient(boolean gradient) { this.gradient = gradient; return this; }
}
