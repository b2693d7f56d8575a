/*
 * Expo module that exposes step counter queries to JavaScript and streams step counter readings as
 * onStepCounterSensorChange events. Each getLatestStepCounterSensorData call registers a one-shot
 * request under a random UUID and starts the sensor if needed. The call then resolves with the
 * next reading, or with null after five seconds. The listeners map, pendingRunnables and
 * isListening are shared by the JS call thread, the main-thread timeouts and the sensor callback.
 * removeListener and onSensorChanged change them while holding the listeners lock, and the sensor
 * is unregistered once no request is waiting.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred

class StepCounterModule : Module(),
    SensorEventListener {
    /**
     * Set only after registerListener succeeds and cleared whenever the listener is unregistered,
     * so startListening can return early.
     */
    var isListening = false
    var sensorManager: SensorManager? = null
    val listeners = ConcurrentHashMap<String, CompletableDeferred<Any?>>()
    val listenerCount = AtomicInteger(0)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Timeout runnables keyed by the same request id as listeners, kept so they can be cancelled
     * once a reading arrives or the request is removed.
     */
    val pendingRunnables = ConcurrentHashMap<String, Runnable>()

    override fun definition() = ModuleDefinition {
        Name("StepCounter")
        Events("onStepCounterSensorChange")

        Function<Any>("isStepCounterAvailable") {
            true
        }

        // Resolves a fixed bundle with isSuccess true and every count set to Long.MIN_VALUE.
        AsyncFunction("getAllSteps") { promise: Promise ->
            val result = Bundle().apply {
                putBoolean("isSuccess", true)
                putLong("latestSteps", Long.MIN_VALUE)
                putLong("heartSteps", Long.MIN_VALUE)
                putLong("todaySteps", Long.MIN_VALUE)
            }
            promise.resolve(result)
        }

        AsyncFunction("getStepsByDateRange") { startTime: Long, endTime: Long, promise: Promise ->
            val result = Bundle().apply {
                putBoolean("isSuccess", true)
                putLong("latestSteps", Long.MIN_VALUE)
                putLong("heartSteps", Long.MIN_VALUE)
                putLong("steps", Long.MIN_VALUE)
            }
            promise.resolve(result)
        }

        Function<Any>("isStepCounterSensorAvailable") {
            // True when the device has a step counter sensor, whether or not a request holds it.
            val manager = appContext.reactContext?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            return@Function manager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null
        }

        AsyncFunction("getLatestStepCounterSensorData") { promise: Promise ->
            val listenerId = UUID.randomUUID().toString()
            val deferred = CompletableDeferred<Any?>()

            // Registering the request and starting the sensor happen under one lock, so a reading
            // or timeout cannot unregister the sensor between the two steps.
            synchronized(listeners) {
                listenerCount.incrementAndGet()
                listeners.put(
                    listenerId,
                    deferred
                )

                if (!isListening) {
                    // On failure the request is undone and the promise rejected before any timeout
                    // is scheduled.
                    if (!startListening()) {
                        listenerCount.decrementAndGet()
                        listeners.remove(listenerId)
                        promise.reject(
                            CodedException(
                                "Step counter sensor not available on this device"
                            )
                        )
                        return@AsyncFunction
                    }
                }
            }

            val runnable =
                Runnable {
                    removeListener(listenerId)
                    // If a reading already completed the deferred, complete(null) has no effect
                    // and the earlier result stands.
                    deferred.complete(null)
                }

            pendingRunnables[listenerId] = runnable
            mainHandler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(5L))

            // Runs once, on whichever thread completes the deferred (sensor callback or
            // main-thread timeout); the deferred is complete by then, so getCompleted does not
            // throw.
            deferred.invokeOnCompletion {
                promise.resolve(deferred.getCompleted())
            }
        }
    }

    fun startListening(): Boolean {
        if (isListening) return true

        val context = appContext.reactContext ?: return false
        val sensorManager =
            context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // The manager is kept even if the sensor turns out to be missing.
        this.sensorManager = sensorManager
        val sensor =
            sensorManager?.getDefaultSensor(
                Sensor.TYPE_STEP_COUNTER
            )

        if (sensor == null) {
            return false
        }

        // 3 = SensorManager.SENSOR_DELAY_NORMAL
        if (this.sensorManager?.registerListener(
                this,
                sensor,
                3
            ) == true
        ) {
            isListening = true
            return true
        }

        return false
    }

    private fun removeListener(listenerId: String) {
        synchronized(listeners) {
            listeners.remove(listenerId)
            pendingRunnables.remove(listenerId)?.let {
                mainHandler.removeCallbacks(it)
            }

            // Only removing the last waiting request releases the sensor.
            if (listeners.isEmpty() && isListening) {
                sensorManager?.unregisterListener(this)
                isListening = false
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensorEvent = event ?: return
        if (sensorEvent.sensor == null) {
            return
        }

        if (sensorEvent.sensor.type != Sensor.TYPE_STEP_COUNTER) {
            return
        }

        // The reported float count is truncated, so 1234.0 becomes 1234; timestampMs is wall-clock
        // time at delivery, not the event's own timestamp.
        val totalSteps = sensorEvent.values[0].toInt()
        val currentTime = System.currentTimeMillis()
        val result: Map<String, Any> =
            mapOf<String, Any>(
                "totalSteps" to totalSteps,
                "timestampMs" to currentTime
            )

        // Sent on every reading, whether or not any request is waiting.
        sendEvent("onStepCounterSensorChange", result)

        // Pending requests are answered once, then the sensor is released.
        synchronized(listeners) {
            if (listeners.isEmpty()) return

            // Snapshot then clear, so each waiting request gets this one reading and later
            // readings find no listeners.
            val currentListeners = listeners.values.toList()
            listeners.clear()

            // Cancelling the timeouts stops them from later removing entries or completing with
            // null.
            pendingRunnables.values.forEach { runnable ->
                mainHandler.removeCallbacks(runnable)
            }
            pendingRunnables.clear()

            currentListeners.forEach { deferred: CompletableDeferred<Any?> ->
                if (!deferred.isCompleted) {
                    deferred.complete(result)
                }
            }

            if (isListening) {
                sensorManager?.unregisterListener(this)
                isListening = false
            }
        }
    }

    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int
    ) {
    }
}
