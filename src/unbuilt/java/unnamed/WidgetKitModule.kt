/*
 * Exposes an Expo native module named ExpoWidgetKit that stores widget data strings, turns images
 * into 96x96 PNG files for widgets and live activities, asks home-screen widgets to redraw, and
 * drives live activities as ongoing notifications. All persistent state sits in one private
 * SharedPreferences file named "ExpoWidgetKit", holding the data keys and a string set
 * "live_activities" with entries shaped "id:channelId:activityId". startLiveActivity adds an entry
 * and posts a notification. updateLiveActivity and endLiveActivity find that entry by activityId
 * through getAllLiveActivities and rebuild the notification ID from the stored id's hashCode, so
 * they replace the same notification. Both image functions run the same decode, crop, scale and
 * write steps, differing only in file prefix and cache folder.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads the stored live activities as (notificationId, (channelId, activityId)).
 */
private fun getAllLiveActivities(context: Context): List<Pair<String, Pair<String, String>>> {
  // This must be the same preferences file and set key that startLiveActivity writes, or no
  // entries are found.
  val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
  val liveActivities = prefs.getStringSet("live_activities", setOf()) ?: setOf()
  return liveActivities.mapNotNull { entry ->
    val parts = entry.split(":", limit = 3)
    if (parts.size == 3) Pair(parts[0], Pair(parts[1], parts[2])) else null
  }
}

/**
 * Every exposed function reads appContext.reactContext with !!, so each call throws if the module
 * runs without a live React context.
 */
class WidgetKitModule : Module() {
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
    // The square side is the shorter edge. For example, a 300x200 image gives squareSize 200, x =
    // 50 and y = 0, so the middle 200x200 region is kept.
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
      // The caller's original bitmap is recycled here unless it became the result, so callers must
      // not draw from it after this returns.
      originalBitmap.recycle()
    }

    return scaledBitmap
  }

  /**
   * Sanitizes imageName for safe file naming
   */
  private fun sanitizeName(imageName: String): String {
    // Each character outside letters, digits, '-' and '_' becomes '_'. For example, "my photo.jpg"
    // becomes "my_photo_jpg". An empty name stays empty, giving a file named with the prefix only.
    return imageName.map { char ->
      if (char.isLetterOrDigit() || char == '-' || char == '_') char else '_'
    }.joinToString("")
  }

  override fun definition() = ModuleDefinition {
    Name("ExpoWidgetKit")

    Function("saveWidgetData") { data: String, group: String ->
      val context = appContext.reactContext!!
      val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)

      // Each group maintains its own separate data
      val key = if (group.isNotEmpty()) "data_$group" else "data"
      // apply() commits to memory at once and writes to disk in the background, so a later
      // getWidgetData call in this process already sees the new value.
      prefs.edit().putString(key, data).apply()
      return@Function
    }

    Function("removeWidgetData") { group: String ->
      val context = appContext.reactContext!!
      val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
      // The key must be built the same way as in saveWidgetData. An empty group maps to "data",
      // and "a" maps to "data_a".
      val key = if (group.isNotEmpty()) "data_$group" else "data"
      prefs.edit().remove(key).apply()
      return@Function
    }

    Function("getWidgetData") { group: String ->
      val context = appContext.reactContext!!
      val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
      val key = if (group.isNotEmpty()) "data_$group" else "data"
      // A group that was never saved, or was removed, returns the default "" rather than null.
      return@Function prefs.getString(key, "")
    }

    AsyncFunction("prepareWidgetImage") Coroutine { imageUri: String, imageName: String ->
      try {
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
          cleanedUri.startsWith("content://") -> {
            // Android content URI
            val context = appContext.reactContext!!
            val uri = Uri.parse(imageUri)
            // This is the only branch that can yield null, since openInputStream may return null
            // instead of throwing.
            context.contentResolver.openInputStream(uri)
          }
          cleanedUri.startsWith("asset://") -> {
            // Asset URI
            val context = appContext.reactContext!!
            val assetPath = imageUri.removePrefix("asset://")
            context.assets.open(assetPath)
          }
          else -> {
            throw CodedException("INVALID_URI", "Unsupported URI format: $imageUri. Supported formats: local file path, content://, asset://", null)
          }
        }

        if (inputStream == null) {
          throw CodedException("STREAM_ERROR", "Could not open input stream for: $imageUri", null)
        }

        // Load the original bitmap
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()

        // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
        // this guards against non-image files.
        if (originalBitmap == null) {
          throw CodedException("BITMAP_ERROR", "Could not decode image from: $imageUri", null)
        }

        // Crop from center and scale to 96x96
        val processedBitmap = cropCenterSquareAndScale(originalBitmap)

        // Save to app's cache directory with sanitized name
        val sanitizedName = sanitizeName(imageName)
        // The same name always maps to the same file, so preparing an image twice with one name
        // overwrites the earlier PNG.
        val fileName = "widget_image_${sanitizedName}.png"
        val cacheDir = File(appContext.reactContext!!.cacheDir, "widget_images")
        if (!cacheDir.exists()) {
          cacheDir.mkdirs()
        }

        val outputFile = File(cacheDir, fileName)
        // use closes the stream even if compress throws. PNG is lossless, so the quality value of
        // 100 does not affect the output.
        FileOutputStream(outputFile).use { outputStream ->
          processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }

        // Clean up
        if (processedBitmap != originalBitmap) {
          processedBitmap.recycle()
        }
        originalBitmap.recycle()

        // Return the local file URI with proper file:// format for different platforms
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // For Android 5.0+ (API 21+), use file:// URI
          "file://${outputFile.absolutePath}"
        } else {
          // For older Android versions, use just the path
          outputFile.absolutePath
        }
        fileUri

      } catch (e: CodedException) {
        throw e
      } catch (e: SecurityException) {
        throw CodedException("SECURITY_ERROR", "Permission denied accessing file: ${e.message}", e)
      } catch (e: IOException) {
        throw CodedException("IO_ERROR", "Failed to process image file: ${e.message}", e)
      } catch (e: Exception) {
        throw CodedException("PREPARE_ERROR", "Unexpected error preparing widget image: ${e.message}", e)
      }
    }

    // Only plain files directly inside widget_images are deleted. Subfolders and the
    // live_activity_images folder are left alone, and any failure is swallowed, so the call never
    // reports an error.
    Function("clearWidgetImages") {
      try {
        val cacheDir = File(appContext.reactContext!!.cacheDir, "widget_images")

        // Delete all widget images
        if (cacheDir.exists()) {
          cacheDir.listFiles()?.forEach { file ->
            if (file.isFile) {
              file.delete()
            }
          }
        }
      } catch (e: Exception) {
        // Silently handle cleanup errors
      }
    }

    Function("refreshWidget") { widgetKind: String ->
      val context = appContext.reactContext!!
      val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
      intent.component = ComponentName(context, widgetKind)
      // ComponentName(context, String) pairs the app's own package with widgetKind as a class
      // name. The ids array is empty when no widget of that provider is placed.
      val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
        ComponentName(context, widgetKind)
      )
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
      context.sendBroadcast(intent)
      return@Function
    }

    AsyncFunction("startLiveActivity") { contentState: String, channelId: String, activityId: String? ->
      val context = appContext.reactContext!!
      
      // Check if we have notification permission
      val notificationManager = androidx.core.app.NotificationManagerCompat.from(context)
      // An empty string is also what the duplicate check returns, so callers cannot tell a
      // disabled-notifications skip from an existing activityId.
      if (!notificationManager.areNotificationsEnabled()) {
        // Permissions not available - silently return without error
        return@AsyncFunction ""
      }
      
      // Check if activityId already exists
      val existingLiveActivities = getAllLiveActivities(context)
      // Uniqueness is enforced on activityId alone. A second start with the same activityId leaves
      // the first notification and entry untouched.
      if (existingLiveActivities.any { it.second.second == activityId }) {
        // ActivityId already exists - return empty string
        return@AsyncFunction ""
      }
      
      // Use contentState as JSON directly
      val jsonState = org.json.JSONObject(contentState)
      
      // Create the notification
      val notification = androidx.core.app.NotificationCompat.Builder(context, channelId)
        .setContentTitle("Contador")
        .setSmallIcon(android.R.drawable.ic_menu_info_details)
        .setContentText(jsonState.toString())
        .setSubText("Live Activity")
        .setOngoing(true)
        .setAutoCancel(false)
        .setShowWhen(true)
        .setCategory(androidx.core.app.NotificationCompat.CATEGORY_PROGRESS)
        .setStyle(androidx.core.app.NotificationCompat.BigTextStyle())
        .setWhen(System.currentTimeMillis())
        .build()

      // Generate unique notification ID from the current time in base 36
      val uniqueId = nextLiveActivityStamp().toString(36).filter { it in '0'..'9' || it in 'a'..'z' }
      // updateLiveActivity and endLiveActivity call hashCode on the same stored string, which
      // gives the same int, so they address this notification.
      val notificationId = uniqueId.hashCode()
      
      val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
      // The set is copied because the set returned by getStringSet must not be modified in place.
      val liveActivities = prefs.getStringSet("live_activities", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
      
      // Store the ID, the channel and the activityId
      liveActivities.add("$uniqueId:$channelId:${activityId ?: uniqueId}")
      // The entry is stored before notify, using the same three-part layout that
      // getAllLiveActivities splits.
      prefs.edit().putStringSet("live_activities", liveActivities).apply()

      // Show the notification
      notificationManager.notify(notificationId, notification)

      // The generated base-36 id is returned, not the activityId. The other live-activity
      // functions still look entries up by activityId.
      return@AsyncFunction uniqueId
    }

    // The two trailing nullable parameters are accepted and ignored. Nothing is posted when
    // notifications are disabled or the activityId is unknown.
    AsyncFunction("updateLiveActivity") { activityId: String, contentState: String, _: String?, _: String? ->
      val context = appContext.reactContext!!
      
      // Check if we have notification permission
      val notificationManager = androidx.core.app.NotificationManagerCompat.from(context)
      if (!notificationManager.areNotificationsEnabled()) {
        // Permissions not available - silently return without error
        return@AsyncFunction
      }
      
      // Check if activity exists
      val existingLiveActivities = getAllLiveActivities(context)
      // find returns the first matching entry. The duplicate check in startLiveActivity keeps at
      // most one entry per activityId.
      val activityData = existingLiveActivities.find { it.second.second == activityId }
      
      if (activityData == null) {
        // Activity not found - nothing to update
        return@AsyncFunction
      }
      
      val channelId = activityData.second.first
      val hexId = activityData.first
      val notificationId = hexId.hashCode()
      
      // Use contentState as JSON directly
      val jsonState = org.json.JSONObject(contentState)
      
      // Create the notification
      val notification = androidx.core.app.NotificationCompat.Builder(context, channelId)
        .setContentTitle("Contador")
        .setSmallIcon(android.R.drawable.ic_menu_info_details)
        .setContentText(jsonState.toString())
        .setSubText("Live Activity")
        .setOngoing(true)
        .setAutoCancel(false)
        .setShowWhen(true)
        .setCategory(androidx.core.app.NotificationCompat.CATEGORY_PROGRESS)
        .setStyle(androidx.core.app.NotificationCompat.BigTextStyle())
        .setWhen(System.currentTimeMillis())
        .build()

      // Update the notification
      notificationManager.notify(notificationId, notification)

      return@AsyncFunction
    }

    AsyncFunction("endLiveActivity") { activityId: String, contentState: String, _: String?, _: String? ->
      val context = appContext.reactContext!!
      
      // Get all live activities
      val existingLiveActivities = getAllLiveActivities(context)
      // The remaining list is built from parsed entries, so rewriting it also drops any malformed
      // entries that getAllLiveActivities skipped.
      val updatedActivities = existingLiveActivities.filter { it.second.second != activityId }
      
      // Check if activity was found
      val activityData = existingLiveActivities.find { it.second.second == activityId }
      if (activityData == null) {
        // Activity not found - return without error
        return@AsyncFunction
      }
      
      val channelId = activityData.second.first
      val hexId = activityData.first
      val notificationId = hexId.hashCode()
      
      // Check if we have notification permission
      val notificationManager = androidx.core.app.NotificationManagerCompat.from(context)
      // Here the entry is still removed from storage, so an ended activity can never be updated or
      // ended again.
      if (!notificationManager.areNotificationsEnabled()) {
        // Permissions not available - still remove from storage but don't show notification
        val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
        prefs.edit().putStringSet("live_activities", updatedActivities.map { "${it.first}:${it.second.first}:${it.second.second}" }.toMutableSet()).apply()
        return@AsyncFunction
      }
      
      // Use contentState as JSON directly
      val jsonState = org.json.JSONObject(contentState)
      
      // Create the final notification
      val notification = androidx.core.app.NotificationCompat.Builder(context, channelId)
        .setContentTitle("Contador")
        .setSmallIcon(android.R.drawable.ic_menu_info_details)
        .setContentText(jsonState.toString())
        .setSubText("Live Activity")
        .setOngoing(false)
        .setAutoCancel(true)
        .setShowWhen(true)
        .setCategory(androidx.core.app.NotificationCompat.CATEGORY_PROGRESS)
        .setStyle(androidx.core.app.NotificationCompat.BigTextStyle())
        .setWhen(System.currentTimeMillis())
        .build()

      // Show the final notification
      notificationManager.notify(notificationId, notification)
      
      // Remove from SharedPreferences
      val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
      // The entry is removed after the final notify. If the JSON parse above throws, the entry
      // stays and the activity can be ended again later.
      prefs.edit().putStringSet("live_activities", updatedActivities.map { "${it.first}:${it.second.first}:${it.second.second}" }.toMutableSet()).apply()
    }

    AsyncFunction("getLiveActivities") { _: String? ->
      val context = appContext.reactContext!!
      
      try {
        // Get our custom live activities from SharedPreferences
        val prefs = context.getSharedPreferences("ExpoWidgetKit", Context.MODE_PRIVATE)
        // The set's iteration order is unspecified, so the returned IDs do not follow start order.
        val liveActivities = prefs.getStringSet("live_activities", setOf()) ?: setOf()
        
        // Convert to array of activity IDs
        val activityIds = liveActivities.map { it.split(":", limit = 3).last() }
        
        org.json.JSONArray(activityIds).toString()
      } catch (e: Exception) {
        throw CodedException("ERROR", "Failed to get live activities: ${e.message}", e)
      }
    }

    // This runs the same pipeline as prepareWidgetImage but writes "live_activity_image_" files
    // into live_activity_images, which clearWidgetImages does not empty.
    AsyncFunction("prepareLiveActivityImage") { imageUri: String, imageName: String ->
      try {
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
          cleanedUri.startsWith("content://") -> {
            // Android content URI
            val context = appContext.reactContext!!
            val uri = Uri.parse(imageUri)
            context.contentResolver.openInputStream(uri)
          }
          cleanedUri.startsWith("asset://") -> {
            // Asset URI
            val context = appContext.reactContext!!
            val assetPath = imageUri.removePrefix("asset://")
            context.assets.open(assetPath)
          }
          else -> {
            throw CodedException("INVALID_URI", "Unsupported URI format: $imageUri. Supported formats: local file path, content://, asset://", null)
          }
        }

        if (inputStream == null) {
          throw CodedException("STREAM_ERROR", "Could not open input stream for: $imageUri", null)
        }

        // Load the original bitmap
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()

        if (originalBitmap == null) {
          throw CodedException("BITMAP_ERROR", "Could not decode image from: $imageUri", null)
        }

        // Crop from center and scale to 96x96
        val processedBitmap = cropCenterSquareAndScale(originalBitmap)

        // Save to app's cache directory with sanitized name
        val sanitizedName = sanitizeName(imageName)
        val fileName = "live_activity_image_${sanitizedName}.png"
        val cacheDir = File(appContext.reactContext!!.cacheDir, "live_activity_images")
        if (!cacheDir.exists()) {
          cacheDir.mkdirs()
        }

        val outputFile = File(cacheDir, fileName)
        FileOutputStream(outputFile).use { outputStream ->
          processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }

        // Clean up
        if (processedBitmap != originalBitmap) {
          processedBitmap.recycle()
        }
        originalBitmap.recycle()

        // Return the local file URI with proper file:// format for different platforms
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // For Android 5.0+ (API 21+), use file:// URI
          "file://${outputFile.absolutePath}"
        } else {
          // For older Android versions, use just the path
          outputFile.absolutePath
        }
        fileUri

      } catch (e: CodedException) {
        throw e
      } catch (e: SecurityException) {
        throw CodedException("SECURITY_ERROR", "Permission denied accessing file: ${e.message}", e)
      } catch (e: IOException) {
        throw CodedException("IO_ERROR", "Failed to process image file: ${e.message}", e)
      } catch (e: Exception) {
        throw CodedException("PREPARE_ERROR", "Unexpected error preparing live activity image: ${e.message}", e)
      }
    }
  }
}
