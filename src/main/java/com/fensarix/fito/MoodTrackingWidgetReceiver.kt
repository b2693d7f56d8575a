/*
 * Binds the home-screen mood widget to a single MoodTrackingWidget instance, which Glance uses to
 * draw and update it.
 */
package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the mood widget.
 */
class MoodTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = MoodTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
