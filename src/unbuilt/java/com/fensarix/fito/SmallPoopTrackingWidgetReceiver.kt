package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(1), shared with the poop tracking receiver.
 */
class SmallPoopTrackingWidgetReceiver : WidgetReceiver(){

    val trackingWidget = TrackingWidget(1)

    override fun getWidget(): AppWidget = trackingWidget
}
