package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(0), the same widget as the Medium and Small diet receivers.
 */
class DietTrackingWidgetReceiver : WidgetReceiver() {

    val trackingWidget = TrackingWidget(0)

    override fun getWidget(): AppWidget = trackingWidget
}
