package com.fensarix.fito

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.fensarix.expo.widgetkit.ExpoWidgetKitModule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

/**
 * Widget action for adding water, with its parameter keys.
 */
class AddWaterAction : ActionCallback {
    companion object {
        val VOLUME_MICROML_KEY = ActionParameters.Key<Int>("volumeMicroml")
        
        val BEVERAGE_TYPE_KEY = ActionParameters.Key<String>("beverageType")
    }

    /**
     * Adds the chip's drink to today's total in WATER_WIDGET_DATA, queues it in
     * WATER_WIDGET_PENDING_LOGS for the app to record, and redraws the water widgets.
     */
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Without a volume nothing is recorded, neither the stored total nor a pending log.
        val volume = parameters[VOLUME_MICROML_KEY] ?: return
        val beverageType = parameters[BEVERAGE_TYPE_KEY] ?: "WATER"
        val prefs = context.getSharedPreferences(ExpoWidgetKitModule.PREFERENCES, Context.MODE_PRIVATE)
        // Missing or unparsable widget data also aborts before anything is written.
        val data = prefs.getString("WATER_WIDGET_DATA", null)?.let { WaterWidgetData.fromJson(it) } ?: return
        // Today's date is taken in the default time zone and compared as yyyy-MM-dd text with the
        // stored date; a new day starts the count from zero.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        val current = (if (data.date == today) data.currentMicroml else 0) + volume
        // Progress is capped at 1 and is 0 when the goal is not positive.
        val percentage = if (data.targetMicroml > 0) min(1.0, current.toDouble() / data.targetMicroml) else 0.0
        val updated = data.copy(currentMicroml = current, percentage = percentage, date = today, timestamp = System.currentTimeMillis())
        prefs.edit().putString("WATER_WIDGET_DATA", WaterWidgetData.toJson(updated)).apply()

        // Local wall-clock time stored as if it were UTC; the zone id beside it reads it back.
        val local = Calendar.getInstance()
        val localTimestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val log = WaterPendingLog(volume, beverageType, localTimestamp, TimeZone.getDefault().id, System.currentTimeMillis())
        val logs = prefs.getString("WATER_WIDGET_PENDING_LOGS", null)?.let { WaterPendingLog.fromJsonArray(it) }.orEmpty() + log
        prefs.edit().putString("WATER_WIDGET_PENDING_LOGS", WaterPendingLog.toJsonArray(logs)).apply()

        // Each widget size gets its own update broadcast. A failure for one is logged, and the
        // others are still refreshed.
        for (receiver in listOf(WaterTrackingWidgetReceiver::class.java, MediumWaterTrackingWidgetReceiver::class.java, SmallWaterTrackingWidgetReceiver::class.java)) {
            try {
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, receiver))
                context.sendBroadcast(
                    Intent(context, receiver).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids),
                )
            } catch (e: Exception) {
                Log.e("AddWaterAction", "Failed to refresh widget: ${receiver.simpleName}", e)
            }
        }
    }
}
