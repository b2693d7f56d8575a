package com.fensarix.fito

/**
 * Layout buckets chosen from the widget's current size by determineWaterWidgetShape.
 */
enum class WaterWidgetShape {
    SMALL,  // square-ish
    WIDE,   // horizontal rectangle
    TALL    // vertical rectangle
}
