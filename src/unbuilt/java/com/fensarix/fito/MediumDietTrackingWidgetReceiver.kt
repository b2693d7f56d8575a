package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

class MediumDietTrackingWidgetReceiver : WidgetReceiver() {

    /**
     * Uses TrackingWidget(0), shared by every diet tracking receiver.
     */
    val trackingWidget = TrackingWidget(0)

    override fun getWidget(): AppWidget = trackingWidget
}
