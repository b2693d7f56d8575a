package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition

class MoodTrackingWidget : GlanceAppWidget() {
    /**
     * Exact mode recomposes for every size the host reports, so layouts can use the real widget
     * dimensions.
     */
    override val sizeMode: SizeMode = SizeMode.Exact
    
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()
    
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            MoodTrackingWidgetContent()
        }
    }
}
