package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition

/**
 * Without a sizeMode override, Glance uses SizeMode.Single.
 */
class PoopTrackingWidget : GlanceAppWidget() {
    /**
     * A new state definition instance is created on each read.
     */
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()
    
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            PoopTrackingWidgetContent()
        }
    }
}
