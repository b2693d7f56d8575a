/*
 * Runs as a started service that cannot be bound and moves itself to the foreground with one
 * notification. The notification's title, text and channel id come from intent extras, with fixed
 * defaults used when the intent or an extra is missing.
 */
package expo.modules.ForegroundService

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

class ForegroundService : Service() {
    companion object {
        /**
         * These key values match the literal extra names that onStartCommand reads.
         */
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_TEXT = "extra_text"
        const val EXTRA_CHANNEL_ID = "extra_channel_id"
    }

    /**
     * Every start uses the same id, so a repeated start replaces the notification rather than
     * adding a second one.
     */
    val notificationId = 1

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // STOP_FOREGROUND_REMOVE also removes the notification when the service leaves the
        // foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extraTitle = intent?.getStringExtra("extra_title") ?: "Foreground service is running"
        val extraText = intent?.getStringExtra("extra_text") ?: "App is running in the background"
        val extraChannelId = intent?.getStringExtra("extra_channel_id") ?: "foreground_service_channel"
        val newNotification = NotificationCompat.Builder(this, extraChannelId)
            .setContentTitle(extraTitle)
            .setContentText(extraText)
            .build()

        val isSuccess = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, FOREGROUND_SERVICE_TYPE_MANIFEST takes the foreground types declared
                // for this service in the manifest.
                ServiceCompat.startForeground(this, notificationId, newNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
            } else {
                startForeground(notificationId, newNotification)
            }
            true
        } catch (e: Exception) {
            // Any exception while entering the foreground is swallowed here, and the result is
            // only logged below.
            false
        }
        if (!isSuccess) {
            Log.d("expo-foreground-service", "onStartCommand: fallback")
        }
        Log.i("expo-foreground-service", "onStartCommand: $extraTitle $extraText $extraChannelId")
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }
}
