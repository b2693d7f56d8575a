/*
 * Unlike AMap's UiSettings, which shows or hides the map's controls and switches its gestures,
 * this only stores each flag for tests to read back.
 */
package com.amap.api.maps;

/** Stand-in (see MapsInitializer): the map's controls and gestures. */
public class UiSettings {
    private boolean zoomControls = true, compass, indoorSwitch = true, scaleControls;
    private boolean zoomGestures = true, scrollGestures = true, rotateGestures = true, tiltGestures = true;
    public int logoBottomMargin;

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isIndoorSwitchEnabled() { return indoorSwitch; }
    public void setIndoorSwitchEnabled(boolean enabled) { indoorSwitch = enabled; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }
}
