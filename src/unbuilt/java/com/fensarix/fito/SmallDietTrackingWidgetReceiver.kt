package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(0), shared by every diet tracking receiver.
 */
class SmallDietTrackingWidgetReceiver : WidgetReceiver(){

    val trackingWidget = TrackingWidget(0)

    override fun getWidget(): AppWidget = trackingWidget
}
