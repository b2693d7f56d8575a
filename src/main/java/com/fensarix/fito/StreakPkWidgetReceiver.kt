/*
 * Hosts the streak-pk widget drawn by FriendWidgetProvider and schedules its refresh. Placing the
 * first widget enqueues StreakPkRefreshWorker as unique periodic work that needs a network
 * connection, and removing the last widget cancels that work by the same name.
 */
package com.fensarix.fito

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class StreakPkWidgetReceiver : GlanceAppWidgetReceiver() {

    val pkWidget = FriendWidgetProvider()

    override val glanceAppWidget: GlanceAppWidget = pkWidget

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // Every 30 minutes, with a 30-minute flex window
        val refreshRequest = PeriodicWorkRequestBuilder<StreakPkRefreshWorker>(
            30L * 60L * 1000L, TimeUnit.MILLISECONDS,
            (30L * 60L * 1000L).coerceIn(5L * 60L * 1000L, 30L * 60L * 1000L), TimeUnit.MILLISECONDS
        )
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // With KEEP, an already queued request with this name stays as it is, so enabling again
        // does not restart its schedule.
        val request = refreshRequest.setConstraints(constraints).build()

        // Enqueue the refresh as unique periodic work; the unique work name must match the one
        // cancelled in onDisabled.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("streak-pk-widget-refresh", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Runs only after the last widget of this receiver is removed, so remaining widgets keep
     * refreshing.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        WorkManager.getInstance(context).cancelUniqueWork("streak-pk-widget-refresh")
    }
}
