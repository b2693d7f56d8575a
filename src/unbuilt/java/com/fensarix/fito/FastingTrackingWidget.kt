package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition

/**
 * Renders the fasting widget from the state that WidgetKitGlanceStateDefinition supplies.
 */
class FastingTrackingWidget : GlanceAppWidget() {
	/**
	 * Exact size mode composes the content for the widget's actual current size.
	 */
	override val sizeMode: SizeMode = SizeMode.Exact

	override val stateDefinition: GlanceStateDefinition<*>
		get() = WidgetKitGlanceStateDefinition()

	/**
	 * Content is recomposed whenever the widget state changes.
	 */
	override suspend fun provideGlance(context: Context, id: GlanceId) {
		provideContent { AppContent() }
	}
}
