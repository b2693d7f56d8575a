package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(3), shared by every water tracking receiver.
 */
class SmallWaterTrackingWidgetReceiver : WidgetReceiver(){

    val trackingWidget = TrackingWidget(3)

    override fun getWidget(): AppWidget = trackingWidget
}
