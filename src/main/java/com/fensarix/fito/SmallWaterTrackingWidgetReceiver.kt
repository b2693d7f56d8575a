package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the water widget, like every water tracking receiver.
 */
class SmallWaterTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = WaterTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
