/*
 * Presents SharedPreferences as a Glance DataStore, so each read or update wraps the same
 * preferences in a new WidgetKitGlanceState.
 */
package com.fensarix.expo.widgetkit

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.flow

// Exposes the shared preferences directly as the Glance state
internal class WidgetKitGlanceDataStore(private val preferences: SharedPreferences) :
    DataStore<WidgetKitGlanceState> {
    override val data =
        flow {
            emit(WidgetKitGlanceState(preferences))
        }

    /**
     * The returned state is not stored, so only edits the transform makes to the preferences
     * persist.
     */
    override suspend fun updateData(transform: suspend (t: WidgetKitGlanceState) -> WidgetKitGlanceState): WidgetKitGlanceState =
        transform(WidgetKitGlanceState(preferences))
}
