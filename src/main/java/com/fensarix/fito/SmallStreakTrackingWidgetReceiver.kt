package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the streak widget, like every streak tracking receiver.
 */
class SmallStreakTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = StreakTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
