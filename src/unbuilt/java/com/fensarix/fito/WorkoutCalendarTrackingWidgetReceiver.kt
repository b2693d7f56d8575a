package com.fensarix.fito

import unnamed.AppWidget
import unnamed.CalendarTrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses CalendarTrackingWidget(2); fasting uses 0 and mood uses 1.
 */
class WorkoutCalendarTrackingWidgetReceiver : WidgetReceiver() {

    val trackingWidget = CalendarTrackingWidget(2)

    override fun getWidget(): AppWidget = trackingWidget
}
