package expo.modules.ForegroundService

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import unnamed.ForegroundServiceCompat
import unnamed.NotificationBuilder

class ForegroundService : Service() {
    val notificationId = 1

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // STOP_FOREGROUND_REMOVE drops the notification together with foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra falls back to these fixed title, text and channel id
        // values.
        val extraTitle = intent?.getStringExtra("extra_title") ?: "Foreground service is running"
        val extraText = intent?.getStringExtra("extra_text") ?: "App is running in the background"
        val extraChannelId = intent?.getStringExtra("extra_channel_id") ?: "foreground_service_channel"
        val newNotification = NotificationBuilder(this, extraChannelId).apply {
            contentTitle = NotificationBuilder.limitCharSequenceLength(extraTitle)
            contentText = NotificationBuilder.limitCharSequenceLength(extraText)
        }.build()

        // Any exception from starting foreground is swallowed, so onStartCommand always returns;
        // the only trace of a failure is the debug log below.
        val isSuccess = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundServiceCompat.startForeground(this, notificationId, newNotification)
            } else {
                startForeground(notificationId, newNotification)
            }
            true
        } catch (e: Exception) {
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
