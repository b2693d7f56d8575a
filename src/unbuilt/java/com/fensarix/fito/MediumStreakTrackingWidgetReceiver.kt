package com.fensarix.fito

import unnamed.AppWidget
import unnamed.TrackingWidget
import unnamed.WidgetReceiver

class MediumStreakTrackingWidgetReceiver : WidgetReceiver() {

    /**
     * Uses TrackingWidget(2), shared by every streak tracking receiver.
     */
    val trackingWidget = TrackingWidget(2)

    override fun getWidget(): AppWidget = trackingWidget
}
