package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the diet widget, like every diet tracking receiver.
 */
class DietTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = DietTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
