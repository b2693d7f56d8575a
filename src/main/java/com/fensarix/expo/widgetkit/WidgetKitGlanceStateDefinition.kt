/*
 * Gives Glance widgets the module's HomeWidgetPreferences file as their state, so values written
 * by saveWidgetData reach the widget. fileKey is ignored, so all widgets share one store.
 */
package com.fensarix.expo.widgetkit

import android.content.Context
import android.os.Environment
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

class WidgetKitGlanceStateDefinition: GlanceStateDefinition<WidgetKitGlanceState> {
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<WidgetKitGlanceState> =
        WidgetKitGlanceDataStore(context.getSharedPreferences(ExpoWidgetKitModule.PREFERENCES, Context.MODE_PRIVATE));

    /**
     * Returns the system data directory, not a separate file for each fileKey.
     */
    override fun getLocation(context: Context, fileKey: String): File =
        Environment.getDataDirectory()
}
