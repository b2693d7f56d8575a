/*
 * Keeps callback lists for location updates and periodic pings, and runs a main-thread timer that
 * fires the ping callbacks every 5000 ms. Only the location list controls the timer: the first
 * location callback starts it, and removing the last one or clearing all stops it. Both lists are
 * copy-on-write, so each notification iterates a snapshot and callbacks may unregister while being
 * called.
 */
package expo.modules.amap

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 位置更新管理器
 * 负责管理回调函数和ping机制
 */
object LocationUpdateManager {
    private const val TAG = "LocationUpdateManager"

    // 回调函数列表
    private val locationCallbacks = CopyOnWriteArrayList<(HashMap<String, Any?>) -> Unit>()
    /**
     * Adding a ping callback never starts the timer, so pings are only delivered while at least
     * one location callback is registered.
     */
    private val pingCallbacks = CopyOnWriteArrayList<(HashMap<String, Any?>) -> Unit>()

    // Ping机制相关
    private var isPingActive = false
    /**
     * Bound to the main looper, so every ping callback runs on the UI thread whichever thread
     * started the timer.
     */
    private val pingHandler = Handler(Looper.getMainLooper())
    private var pingRunnable: Runnable? = null
    private const val PING_INTERVAL_MS = 5000L // 5秒ping间隔

    /**
     * 添加位置更新回调
     */
    fun addLocationCallback(callback: (HashMap<String, Any?>) -> Unit) {
        locationCallbacks.add(callback)
        Log.d(TAG, "Location callback added, total callbacks: ${locationCallbacks.size}")

        // 如果是第一个回调，启动ping定时器
        if (locationCallbacks.size == 1) {
            startPingTimer()
        }
    }

    /**
     * 移除位置更新回调
     */
    fun removeLocationCallback(callback: (HashMap<String, Any?>) -> Unit) {
        // Removes one matching entry by equality, so the caller must pass the instance it
        // registered; a function added twice needs two removals before the timer stops.
        locationCallbacks.remove(callback)
        Log.d(TAG, "Location callback removed, total callbacks: ${locationCallbacks.size}")

        // 如果没有回调了，停止ping定时器
        if (locationCallbacks.isEmpty()) {
            stopPingTimer()
        }
    }

    /**
     * 清理所有回调
     */
    fun clearAllCallbacks() {
        locationCallbacks.clear()
        pingCallbacks.clear()
        stopPingTimer()
        Log.d(TAG, "All location callbacks cleared")
    }

    /**
     * 通知位置更新
     */
    fun notifyLocationUpdate(locationData: HashMap<String, Any?>) {
        Log.d(TAG, "Notifying ${locationCallbacks.size} callbacks with location update")

        // 通知所有位置更新回调
        locationCallbacks.forEach { callback ->
            try {
                // Each call is wrapped separately, so one throwing listener does not stop the rest
                // from receiving the same map instance.
                callback(locationData)
            } catch (e: Exception) {
                Log.e(TAG, "Error in location callback", e)
            }
        }
    }

    /**
     * 获取回调数量
     */
    fun getCallbackCount(): Int = locationCallbacks.size

    /**
     * 添加ping回调
     */
    fun addPingCallback(callback: (HashMap<String, Any?>) -> Unit) {
        pingCallbacks.add(callback)
        Log.d(TAG, "Ping callback added, total ping callbacks: ${pingCallbacks.size}")
    }

    /**
     * 移除ping回调
     */
    fun removePingCallback(callback: (HashMap<String, Any?>) -> Unit) {
        pingCallbacks.remove(callback)
        Log.d(TAG, "Ping callback removed, total ping callbacks: ${pingCallbacks.size}")
    }

    /**
     * 启动ping定时器
     */
    private fun startPingTimer() {
        if (isPingActive) {
            Log.d(TAG, "Ping timer already active")
            return
        }

        isPingActive = true
        pingRunnable = object : Runnable {
            override fun run() {
                // Rescheduling only while the flag is set ends the chain even if this run was
                // already dispatched when stopPingTimer cleared the flag.
                if (isPingActive) {
                    notifyPingEvent()
                    pingHandler.postDelayed(this, PING_INTERVAL_MS)
                }
            }
        }

        // The first ping fires one interval after start: a callback added at t=0 gets pings at
        // 5000 ms, 10000 ms and so on.
        pingHandler.postDelayed(pingRunnable!!, PING_INTERVAL_MS)
        Log.d(TAG, "Ping timer started with interval: ${PING_INTERVAL_MS}ms")
    }

    /**
     * 停止ping定时器
     */
    private fun stopPingTimer() {
        if (!isPingActive) {
            Log.d(TAG, "Ping timer not active")
            return
        }

        isPingActive = false
        pingRunnable?.let {
            pingHandler.removeCallbacks(it)
            pingRunnable = null
        }
        Log.d(TAG, "Ping timer stopped")
    }

    /**
     * 通知ping事件
     */
    private fun notifyPingEvent() {
        val pingData = hashMapOf<String, Any?>(
            "timestamp" to System.currentTimeMillis(),
            "isActive" to true
        )

        Log.d(TAG, "Notifying ${pingCallbacks.size} ping callbacks")

        // 通知所有ping回调
        pingCallbacks.forEach { callback ->
            try {
                callback(pingData)
            } catch (e: Exception) {
                Log.e(TAG, "Error in ping callback", e)
            }
        }
    }

}
