/*
 * Binds the home-screen workout calendar widget to a single WorkoutCalendarTrackingWidget
 * instance, which Glance uses to draw and update it.
 */
package com.fensarix.fito

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Draws the workout calendar widget.
 */
class WorkoutCalendarTrackingWidgetReceiver : GlanceAppWidgetReceiver() {

    val trackingWidget = WorkoutCalendarTrackingWidget()

    override val glanceAppWidget: GlanceAppWidget = trackingWidget
}
