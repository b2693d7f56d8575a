package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class MediumStreakTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * Draws the streak widget, like every streak tracking receiver.
     */
    val trackingWidget = StreakTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
