package com.fensarix.fito

import android.content.Context
import unnamed.AppWidget
import unnamed.CollectionUtils
import unnamed.EnqueueAction
import unnamed.NetworkKind
import unnamed.NetworkRequestHolder
import unnamed.OperationLauncher
import unnamed.PeriodicRequest
import unnamed.PeriodicRequestBuilder
import unnamed.Ranges
import unnamed.TaskExecutorImpl
import unnamed.WidgetReceiver
import unnamed.WorkConstraints
import unnamed.WorkScheduler
import unnamed.WorkSpecData

class StreakPkWidgetReceiver : WidgetReceiver() {

    val pkWidget = FriendWidgetProvider()

    override fun getWidget(): AppWidget = pkWidget

    /**
     * Runs when the first instance of this widget is placed.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val refreshRequest = PeriodicRequestBuilder(StreakPkRefreshWorker::class.java)
        (refreshRequest.spec as WorkSpecData).intervalDuration = 30L * 60L * 1000L
        (refreshRequest.spec as WorkSpecData).flexDuration = Ranges.coerceIn(
            30L * 60L * 1000L,
            5L * 60L * 1000L,
            30L * 60L * 1000L
        )
        // The refresh runs only while a network connection is available.
        val constraints = WorkConstraints(
            NetworkRequestHolder(null),
            NetworkKind.CONNECTED,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            CollectionUtils.toSet(LinkedHashSet<Any?>())
        )
        (refreshRequest.spec as WorkSpecData).constraints = constraints
        val request = refreshRequest.build() as PeriodicRequest

        // Enqueue the refresh as unique periodic work on the serial task executor
        val workManager = WorkScheduler.getInstance(context)
        val tracer = workManager.configuration.tracer
        // The unique work name must match the one cancelled in onDisabled.
        val label = "enqueueUniquePeriodic_" + "streak-pk-widget-refresh"
        val serialExecutor = (workManager.taskExecutor as TaskExecutorImpl).serialExecutor
        OperationLauncher.launch(tracer, label, serialExecutor, EnqueueAction(11, workManager, request))
    }

    /**
     * Runs when the last instance is removed; the periodic refresh is then cancelled by its unique
     * name.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        WorkScheduler.getInstance(context).cancelUniqueWork("streak-pk-widget-refresh")
    }
}
