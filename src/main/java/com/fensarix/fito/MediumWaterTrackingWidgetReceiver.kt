package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class MediumWaterTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * Draws the water widget, like every water tracking receiver.
     */
    val trackingWidget = WaterTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
