package com.fensarix.expo.widgetkit

import android.app.Notification
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads the stored live activities as (notificationId, (channelId, activityId)).
 */
private fun getAllLiveActivities(context: Context): List<Pair<String, Pair<String, String>>> {
    // This must be the same preferences file and set key that startLiveActivity writes, or no
    // entries are found.
    val prefs = context.getSharedPreferences(LIVE_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE)
    val liveActivities = prefs.getStringSet("live_activities", setOf()) ?: setOf()
    return liveActivities.mapNotNull { entry ->
        val parts = entry.split(":", limit = 3)
        if (parts.size == 3) Pair(parts[0], Pair(parts[1], parts[2])) else null
    }
}

/**
 * The live activities are kept apart from the widget data, in their own preferences file.
 */
private const val LIVE_ACTIVITY_PREFERENCES = "ExpoWidgetKit"

private fun saveLiveActivities(context: Context, activities: List<Pair<String, Pair<String, String>>>) {
    context.getSharedPreferences(LIVE_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE).edit()
        .putStringSet("live_activities", activities.map { "${it.first}:${it.second.first}:${it.second.second}" }.toMutableSet())
        .apply()
}

/**
 * The notification that stands for a live activity: ongoing while it runs, dismissible once ended.
 */
private fun liveActivityNotification(context: Context, channelId: String, contentState: String, ongoing: Boolean): Notification {
    // Use contentState as JSON directly
    val jsonState = JSONObject(contentState)
    return NotificationCompat.Builder(context, channelId)
        .setContentTitle("Contador")
        .setSmallIcon(android.R.drawable.ic_menu_info_details)
        .setContentText(jsonState.toString())
        .setSubText("Live Activity")
        .setOngoing(ongoing)
        .setAutoCancel(!ongoing)
        .setShowWhen(true)
        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        .setStyle(NotificationCompat.BigTextStyle())
        .setWhen(System.currentTimeMillis())
        .build()
}

class ExpoWidgetKitModule : Module() {
    companion object {
        /**
         * Widgets read this same file through WidgetKitGlanceStateDefinition, so renaming it cuts
         * them off from data saved here.
         */
        const val PREFERENCES = "HomeWidgetPreferences"
    }

    private var lastLiveActivityStamp = 0L

    private fun nextLiveActivityStamp(): Long = synchronized(this) {
        lastLiveActivityStamp = maxOf(System.currentTimeMillis(), lastLiveActivityStamp + 1)
        lastLiveActivityStamp
    }

    /**
     * Helper function to crop an image from center and scale it to 96x96
     */
    private fun cropCenterSquareAndScale(originalBitmap: Bitmap): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        // The square side is the shorter edge. For example, a 300x200 image gives squareSize 200,
        // x = 50 and y = 0, so the middle 200x200 region is kept.
        val squareSize = minOf(width, height)

        val x = (width - squareSize) / 2
        val y = (height - squareSize) / 2

        val croppedBitmap = Bitmap.createBitmap(originalBitmap, x, y, squareSize, squareSize)
        val scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 96, 96, true)

        // createBitmap and createScaledBitmap may hand back their input unchanged, so a bitmap is
        // recycled only when it is not the one being returned.
        if (croppedBitmap != originalBitmap && croppedBitmap != scaledBitmap) {
            croppedBitmap.recycle()
        }
        if (originalBitmap != scaledBitmap) {
            originalBitmap.recycle()
        }

        return scaledBitmap
    }

    /**
     * Sanitizes imageName for safe file naming
     */
    private fun sanitizeName(imageName: String): String {
        // Each character outside letters, digits, '-' and '_' becomes '_'. For example,
        // "my photo.jpg" becomes "my_photo_jpg".
        return imageName.map { char ->
            if (char.isLetterOrDigit() || char == '-' || char == '_') char else '_'
        }.joinToString("")
    }

    /**
     * Decodes the image behind imageUri (a local path, file://, content:// or asset://), crops it to
     * its centre square, scales it to 96x96 and writes it as <prefix><name>.png under the cache
     * folder; returns the file:// URI. Preparing twice with one name overwrites the earlier PNG.
     */
    private fun prepareImage(imageUri: String, imageName: String, folder: String, prefix: String, what: String): String {
        try {
            val context = appContext.reactContext!!
            // Handle different URI types
            val cleanedUri = imageUri.removePrefix("file://")

            val inputStream = when {
                cleanedUri.startsWith("/") -> {
                    // Local file path
                    val file = File(cleanedUri)
                    if (!file.exists()) {
                        throw CodedException("FILE_NOT_FOUND", "Image file does not exist: $cleanedUri", null)
                    }
                    file.inputStream()
                }
                // This is the only branch that can yield null, since openInputStream may return
                // null instead of throwing.
                cleanedUri.startsWith("content://") -> context.contentResolver.openInputStream(Uri.parse(imageUri))
                cleanedUri.startsWith("asset://") -> context.assets.open(imageUri.removePrefix("asset://"))
                else -> {
                    throw CodedException("INVALID_URI", "Unsupported URI format: $imageUri. Supported formats: local file path, content://, asset://", null)
                }
            }

            if (inputStream == null) {
                throw CodedException("STREAM_ERROR", "Could not open input stream for: $imageUri", null)
            }

            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image.
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            if (originalBitmap == null) {
                throw CodedException("BITMAP_ERROR", "Could not decode image from: $imageUri", null)
            }

            val processedBitmap = cropCenterSquareAndScale(originalBitmap)

            val cacheDir = File(context.cacheDir, folder)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val outputFile = File(cacheDir, "$prefix${sanitizeName(imageName)}.png")
            // PNG is lossless, so the quality value of 100 does not affect the output.
            FileOutputStream(outputFile).use { outputStream ->
                processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            processedBitmap.recycle()

            return "file://${outputFile.absolutePath}"
        } catch (e: CodedException) {
            throw e
        } catch (e: SecurityException) {
            throw CodedException("SECURITY_ERROR", "Permission denied accessing file: ${e.message}", e)
        } catch (e: IOException) {
            throw CodedException("IO_ERROR", "Failed to process image file: ${e.message}", e)
        } catch (e: Exception) {
            throw CodedException("PREPARE_ERROR", "Unexpected error preparing $what image: ${e.message}", e)
        }
    }

    override fun definition() = ModuleDefinition {
        Name("ExpoWidgetKit")

        Function("saveWidgetData") { key: String, value: String ->
            Log.d("FitoWidget", "saveWidgetData $key:$value")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            // commit() writes synchronously, so the value is stored before a following
            // refreshWidget call makes widgets re-read it.
            reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit()
        }

        Function("removeWidgetData") { key: String ->
            Log.d("FitoWidget", "removeWidgetData $key")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .commit()
        }

        Function("getWidgetData") { key: String ->
            Log.d("FitoWidget", "getWidgetData $key")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            val data = reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .all
            // Missing keys give null; values not stored as strings come back through toString().
            data[key]?.toString()
        }

        // Broadcasts an update to every placed widget of the given provider class
        Function("refreshWidget") { androidClass: String ->
            Log.d("FitoWidget", "refreshWidget $androidClass")
            // Throws if the name is not a fully qualified class on the classpath, before the
            // context is checked.
            val clazz = Class.forName(androidClass)
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            val intent = Intent(reactContext, clazz)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // IDs of every placed instance of this provider; empty when none is placed.
            val provider = AppWidgetManager.getInstance(reactContext.applicationContext)
                .getAppWidgetIds(ComponentName(reactContext, clazz))
            Log.d("FitoWidget", "refreshWidget ids $provider")
            // No broadcast is sent when no widget of this provider is placed.
            if (provider.isNotEmpty()) {
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, provider)
                reactContext.sendBroadcast(intent)
            }
            return@Function
        }

        AsyncFunction("prepareWidgetImage") Coroutine { imageUri: String, imageName: String ->
            prepareImage(imageUri, imageName, "widget_images", "widget_image_", "widget")
        }

        // Only plain files directly inside widget_images are deleted, and any failure is
        // swallowed, so the call never reports an error.
        Function("clearWidgetImages") {
            try {
                File(appContext.reactContext!!.cacheDir, "widget_images").listFiles()?.forEach { file ->
                    if (file.isFile) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                // Silently handle cleanup errors
            }
        }

        AsyncFunction("prepareLiveActivityImage") { imageUri: String, imageName: String ->
            prepareImage(imageUri, imageName, "live_activity_images", "live_activity_image_", "live activity")
        }

        AsyncFunction("startLiveActivity") { contentState: String, channelId: String, activityId: String? ->
            val context = appContext.reactContext!!
            val notificationManager = NotificationManagerCompat.from(context)
            // An empty string is also what the duplicate check returns, so callers cannot tell a
            // disabled-notifications skip from an existing activityId.
            if (!notificationManager.areNotificationsEnabled()) {
                return@AsyncFunction ""
            }
            val existingLiveActivities = getAllLiveActivities(context)
            if (existingLiveActivities.any { it.second.second == activityId.toString() }) {
                return@AsyncFunction ""
            }
            val notification = liveActivityNotification(context, channelId, contentState, ongoing = true)

            // Generate unique notification ID from the current time in base 36, one past the last
            // when two starts share a millisecond; update and end take the hashCode of the same
            // stored string, so they address this notification.
            val uniqueId = nextLiveActivityStamp().toString(36)
            saveLiveActivities(context, existingLiveActivities + Pair(uniqueId, Pair(channelId, activityId.toString())))
            notificationManager.notify(uniqueId.hashCode(), notification)

            // The generated base-36 id is returned, not the activityId. The other live-activity
            // functions still look entries up by activityId.
            return@AsyncFunction uniqueId
        }

        // The two trailing nullable parameters are accepted and ignored. Nothing is posted when
        // notifications are disabled or the activityId is unknown.
        AsyncFunction("updateLiveActivity") { activityId: String, contentState: String, _: String?, _: String? ->
            val context = appContext.reactContext!!
            val notificationManager = NotificationManagerCompat.from(context)
            if (!notificationManager.areNotificationsEnabled()) {
                return@AsyncFunction
            }
            val activityData = getAllLiveActivities(context).find { it.second.second == activityId }
                ?: return@AsyncFunction
            notificationManager.notify(
                activityData.first.hashCode(),
                liveActivityNotification(context, activityData.second.first, contentState, ongoing = true),
            )
        }

        AsyncFunction("endLiveActivity") { activityId: String, contentState: String, _: String?, _: String? ->
            val context = appContext.reactContext!!
            val existingLiveActivities = getAllLiveActivities(context)
            val activityData = existingLiveActivities.find { it.second.second == activityId }
                ?: return@AsyncFunction
            val notificationManager = NotificationManagerCompat.from(context)
            // With notifications disabled the entry is still removed, but no notification is shown.
            if (notificationManager.areNotificationsEnabled()) {
                notificationManager.notify(
                    activityData.first.hashCode(),
                    liveActivityNotification(context, activityData.second.first, contentState, ongoing = false),
                )
            }
            saveLiveActivities(context, existingLiveActivities.filter { it.second.second != activityId })
        }

        AsyncFunction("getLiveActivities") { _: String? ->
            try {
                // The set's iteration order is unspecified, so the ids do not follow start order.
                JSONArray(getAllLiveActivities(appContext.reactContext!!).map { it.second.second }).toString()
            } catch (e: Exception) {
                throw CodedException("ERROR", "Failed to get live activities: ${e.message}", e)
            }
        }
    }
}
