package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(2), shared by every streak tracking receiver.
 */
class StreakTrackingWidgetReceiver : WidgetReceiver(){

    val trackingWidget = TrackingWidget(2)

    override fun getWidget(): AppWidget = trackingWidget
}
