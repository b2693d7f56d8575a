/*
 * Runs a low-priority foreground service that binds to LocationService and starts it again when
 * the binding reports a disconnect. onCreate registers the notification channel before promoting
 * the service with startForeground. Each onStartCommand tries to bind, and an existing connection
 * object prevents a second binding. When the bound service dies, onServiceDisconnected clears the
 * bound flag and restartLocationService starts it as a foreground service. onDestroy unbinds and
 * resets both fields.
 */
package expo.modules.amap

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat

/**
 * 通知服务
 * 负责管理前台通知和守护LocationService
 */
class NotiService : Service() {

    companion object {
        private const val TAG = "NotiService"
        private const val CHANNEL_ID = "location_guardian_channel"
        private const val NOTIFICATION_ID = 1002
    }

    /**
     * Set only by the connection callbacks; a non-null serviceConnection marks a registered bind
     * even while this flag is false.
     */
    private var isLocationServiceBound = false
    private var serviceConnection: android.content.ServiceConnection? = null

    /**
     * Returning null means no client can bind to this service; it is only ever started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "NotiService onCreate")

        // The channel must exist before startForeground posts a notification on it, so this order
        // matters.
        createNotificationChannel()
        startForeground(NOTIFICATION_ID, createNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "NotiService onStartCommand")

        // 绑定到LocationService进行守护
        bindToLocationService()

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again with a null intent, which retries the bind.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "NotiService onDestroy")

        // 解绑LocationService
        unbindFromLocationService()
    }

    /**
     * 创建通知频道
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "位置服务守护",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "监控位置服务运行状态"
            setShowBadge(false)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 创建前台通知
     */
    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("位置服务守护")
            .setContentText("监控位置服务运行状态")
            .setSmallIcon(android.R.drawable.ic_menu_compass)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * 绑定到LocationService
     */
    private fun bindToLocationService() {
        // A connection that is still registered reconnects by itself once LocationService is recreated.
        if (isLocationServiceBound || serviceConnection != null) {
            return
        }

        serviceConnection = object : android.content.ServiceConnection {
            override fun onServiceConnected(name: android.content.ComponentName?, service: android.os.IBinder?) {
                Log.d(TAG, "LocationService connected")
                isLocationServiceBound = true
            }

            // Android calls this when the process hosting LocationService is lost; the binding
            // itself stays registered.
            override fun onServiceDisconnected(name: android.content.ComponentName?) {
                Log.w(TAG, "LocationService disconnected, attempting to restart")
                isLocationServiceBound = false

                // 守护机制：重启LocationService
                restartLocationService()
            }
        }

        val intent = Intent(this, LocationService::class.java)
        try {
            bindService(intent, serviceConnection!!, BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to bind to LocationService", e)
            // Clearing the field after a failed bind lets a later onStartCommand try again instead
            // of returning early.
            serviceConnection = null
        }
    }

    /**
     * 解绑LocationService
     */
    private fun unbindFromLocationService() {
        serviceConnection?.let {
            try {
                // unbindService throws for a connection that is not registered, so a failure is
                // only logged and the fields are reset anyway.
                unbindService(it)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to unbind from LocationService", e)
            }
        }
        serviceConnection = null
        isLocationServiceBound = false
    }

    /**
     * 重启LocationService
     */
    private fun restartLocationService() {
        try {
            val intent = Intent(this, LocationService::class.java).apply {
                action = "start_location"
            }
            // startForegroundService obliges the started service to call startForeground soon
            // after it starts.
            startForegroundService(intent)

            // 重绑定
            bindToLocationService()

            Log.d(TAG, "LocationService restarted")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to restart LocationService", e)
        }
    }
}
