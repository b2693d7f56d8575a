package com.amap.api.maps.model;

import java.util.List;

/** Stand-in (see com.amap.api.maps.MapsInitializer): a marker on the map until removed. */
public final class Marker {
    public final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
