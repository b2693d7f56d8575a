package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class MediumDietTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * Draws the diet widget, like every diet tracking receiver.
     */
    val trackingWidget = DietTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
