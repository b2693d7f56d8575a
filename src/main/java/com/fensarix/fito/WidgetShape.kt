package com.fensarix.fito

/**
 * Same values as WaterWidgetShape, but a separate type; the two are not interchangeable.
 */
enum class WidgetShape {
    SMALL,  // square-ish
    WIDE,   // horizontal rectangle
    TALL    // vertical rectangle
}
