package com.fensarix.fito

import unnamed.AppWidget
import unnamed.CalendarTrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses CalendarTrackingWidget(1); fasting uses 0 and workout uses 2.
 */
class MoodTrackingWidgetReceiver : WidgetReceiver() {

    val trackingWidget = CalendarTrackingWidget(1)

    override fun getWidget(): AppWidget = trackingWidget
}
