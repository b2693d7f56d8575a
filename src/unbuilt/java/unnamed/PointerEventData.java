/*
 * Captures a pointer gesture handler's state at construction: whether the pointer is inside, its
 * local position and its absolute position. putData writes the base event data first and then
 * these values into a React Native WritableMap under pointerInside, x, y, absoluteX and absoluteY,
 * converting each coordinate from pixels to dips.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;

public final class PointerEventData extends GestureEventData {
    public final boolean pointerInside;
    public final float pointerX;
    public final float pointerY;
    public final float absolutePointerX;
    public final float absolutePointerY;

    public PointerEventData(PointerGestureHandler view2) {
        super(view2);
        // The values are copied now, so later movement of the handler does not change an event
        // already created.
        this.pointerInside = view2.isWithinBounds;
        this.pointerX = view2.lastX;
        this.pointerY = view2.lastY;
        this.absolutePointerX = view2.getAbsoluteX();
        this.absolutePointerY = view2.getAbsoluteY();
    }

    @Override // GestureEventData
    public final void putData(WritableMap eventMap) {
        // A null map throws NullPointerException here, before the base class writes anything.
        eventMap.getClass();
        super.putData(eventMap);
        eventMap.putBoolean("pointerInside", this.pointerInside);
        eventMap.putDouble("x", PixelUtils.toDips(this.pointerX));
        eventMap.putDouble("y", PixelUtils.toDips(this.pointerY));
        eventMap.putDouble("absoluteX", PixelUtils.toDips(this.absolutePointerX));
        eventMap.putDouble("absoluteY", PixelUtils.toDips(this.absolutePointerY));
    }
}
