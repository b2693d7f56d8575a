/*
 * Binds the home-screen fasting widget to a single FastingTrackingWidget instance, which Glance
 * uses to draw and update it.
 */
package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the fasting widget.
 */
class FastingTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = FastingTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
