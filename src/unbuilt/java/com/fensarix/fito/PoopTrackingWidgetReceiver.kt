package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

/**
 * Uses TrackingWidget(1), shared with the small poop tracking receiver.
 */
class PoopTrackingWidgetReceiver : WidgetReceiver(){

    val trackingWidget = TrackingWidget(1)

    override fun getWidget(): AppWidget = trackingWidget
}
