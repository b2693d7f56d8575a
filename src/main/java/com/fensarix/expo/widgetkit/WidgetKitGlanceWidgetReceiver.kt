/*
 * Base receiver for Glance app widgets. After the platform's own update handling, it maps each
 * requested widget id to a Glance id and then redraws that widget. Subclasses supply only the
 * concrete widget.
 */
package com.fensarix.expo.widgetkit

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import kotlinx.coroutines.runBlocking

internal abstract class WidgetKitGlanceWidgetReceiver<T : GlanceAppWidget> : GlanceAppWidgetReceiver() {
    abstract override val glanceAppWidget: T

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // runBlocking holds the broadcast thread until every id has been processed, because the
        // Glance lookup and update calls are suspending.
        runBlocking {
            appWidgetIds.forEach { appWidgetId ->
                val glanceId = GlanceAppWidgetManager(context = context).getGlanceIdBy(appWidgetId = appWidgetId)
                val widget = glanceAppWidget

                // Re-store the current state unchanged so the widget picks it up before redrawing
                if (widget.stateDefinition is WidgetKitGlanceStateDefinition) {
                    updateAppWidgetState(
                        context = context,
                        definition = widget.stateDefinition as WidgetKitGlanceStateDefinition,
                        glanceId = glanceId,
                        updateState = { it }
                    )
                }
                // This redraw happens for every id, whether or not the state-refresh step above
                // ran.
                widget.update(context = context, id = glanceId)
            }
        }
    }
}
