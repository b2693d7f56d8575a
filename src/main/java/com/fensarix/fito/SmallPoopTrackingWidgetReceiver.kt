package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the poop widget, like the poop tracking receiver.
 */
class SmallPoopTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = PoopTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
