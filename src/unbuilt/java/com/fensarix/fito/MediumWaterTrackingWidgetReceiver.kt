package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

class MediumWaterTrackingWidgetReceiver : WidgetReceiver() {

    /**
     * Uses TrackingWidget(3), shared by every water tracking receiver.
     */
    val trackingWidget = TrackingWidget(3)

    override fun getWidget(): AppWidget = trackingWidget
}
