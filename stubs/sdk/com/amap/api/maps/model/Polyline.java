package com.amap.api.maps.model;

import java.util.List;

/** Stand-in (see com.amap.api.maps.MapsInitializer): a line on the map until removed. */
public final class Polyline {
    public final PolylineOptions options;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
