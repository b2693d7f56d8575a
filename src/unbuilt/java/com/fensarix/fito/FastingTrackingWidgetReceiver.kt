package com.fensarix.fito

import unnamed.AppWidget
import unnamed.CalendarTrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses CalendarTrackingWidget(0); mood and workout receivers use indexes 1 and 2.
 */
class FastingTrackingWidgetReceiver : WidgetReceiver() {

    val trackingWidget = CalendarTrackingWidget(0)

    override fun getWidget(): AppWidget = trackingWidget
}
