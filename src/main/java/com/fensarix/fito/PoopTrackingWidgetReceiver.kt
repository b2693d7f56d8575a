package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the poop widget, like the small poop tracking receiver.
 */
class PoopTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = PoopTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
