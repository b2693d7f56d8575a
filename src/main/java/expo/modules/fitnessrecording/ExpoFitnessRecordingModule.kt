/*
 * Exposes Play services local recording to JavaScript as an Expo module, with an availability
 * check, subscribe and unsubscribe calls, and an hourly aggregated read. Each async call turns an
 * integer code into a local data type, gets a local recording client from the React context, and
 * settles its promise from the Play services task listeners. The same code mapping appears in all
 * three async functions, so the three must be kept in step when a type is added.
 */
package expo.modules.fitnessrecording

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.LocalRecordingClient
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.data.LocalField
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.TimeUnit

class ExpoFitnessRecordingModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoFitnessRecording")

    Function("isAvailable") {
      // With no React context there is nothing to query, so the function reports unavailable
      // instead of throwing.
      val context = appContext.reactContext ?: return@Function false
      // Minimum Play services version required for local recording
      GooglePlayServicesUtil.isGooglePlayServicesAvailable(
        context,
        241500000
      ) == ConnectionResult.SUCCESS
    }

    AsyncFunction("subscribe") { intensity: Int, promise: Promise ->
      val context = appContext.reactContext ?: return@AsyncFunction
      val client: LocalRecordingClient = FitnessLocal.getLocalRecordingClient(context)

      // Codes 0, 1 and 2 pick steps, distance and calories; any other code, such as -1 or 7, falls
      // back to steps.
      val dataType = when (intensity) {
        0 -> LocalDataType.TYPE_STEP_COUNT_DELTA
        1 -> LocalDataType.TYPE_DISTANCE_DELTA
        2 -> LocalDataType.TYPE_CALORIES_EXPENDED
        else -> LocalDataType.TYPE_STEP_COUNT_DELTA
      }

      // The permission is checked only here, so a denied permission rejects before any
      // subscription request reaches the client.
      if (ContextCompat.checkSelfPermission(
          context,
          Manifest.permission.ACTIVITY_RECOGNITION
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        promise.reject(
          "E_PERMISSION_MISSING",
          "Permission missing: ACTIVITY_RECOGNITION",
          null
        )
        return@AsyncFunction
      }

      // On success the promise resolves with no value; on failure the exception's message and the
      // exception itself go to JavaScript.
      client.subscribe(dataType)
        .addOnSuccessListener {
          promise.resolve()
        }
        .addOnFailureListener { e ->
          promise.reject(
            "E_SUBSCRIBE",
            e.message,
            e
          )
        }
    }

    AsyncFunction("unsubscribe") { intensity: Int, promise: Promise ->
      val context = appContext.reactContext ?: return@AsyncFunction
      val client = FitnessLocal.getLocalRecordingClient(context)

      val dataType = when (intensity) {
        0 -> LocalDataType.TYPE_STEP_COUNT_DELTA
        1 -> LocalDataType.TYPE_DISTANCE_DELTA
        2 -> LocalDataType.TYPE_CALORIES_EXPENDED
        else -> LocalDataType.TYPE_STEP_COUNT_DELTA
      }

      // Unlike subscribe, this call does not check for the activity recognition permission first.
      client.unsubscribe(dataType)
        .addOnSuccessListener {
          promise.resolve()
        }
        .addOnFailureListener { e ->
          promise.reject(
            "E_UNSUBSCRIBE",
            e.message,
            e
          )
        }
    }

    // Both bounds are epoch milliseconds and are passed unchanged as the request's time range.
    AsyncFunction("fetchHourlyData") { intensity: Int, startMs: Long, endMs: Long, promise: Promise ->
      val context = appContext.reactContext ?: return@AsyncFunction

      val dataType = when (intensity) {
        0 -> LocalDataType.TYPE_STEP_COUNT_DELTA
        1 -> LocalDataType.TYPE_DISTANCE_DELTA
        2 -> LocalDataType.TYPE_CALORIES_EXPENDED
        else -> LocalDataType.TYPE_STEP_COUNT_DELTA
      }

      // The request aggregates the chosen type into one-hour buckets, so a range from 09:00 to
      // 12:00 yields three buckets.
      val request = LocalDataReadRequest.Builder()
        .aggregate(dataType)
        .bucketByTime(1, TimeUnit.HOURS)
        .setTimeRange(startMs, endMs, TimeUnit.MILLISECONDS)
        .build()

      val client = FitnessLocal.getLocalRecordingClient(context)

      client.readData(request)
        .addOnSuccessListener { response: LocalDataReadResponse ->

          val allPoints = response.buckets
            .flatMap { it.dataSets }
            .flatMap { it.dataPoints }

          // Buckets are flattened into one list, so each entry keeps its own startAt and endAt in
          // milliseconds. When no points come back, the result is an empty list.
          val result = allPoints.map { point ->
            val start = point.getStartTime(TimeUnit.MILLISECONDS)
            val end = point.getEndTime(TimeUnit.MILLISECONDS)

            // Only the first field of the point's own data type is read, and it is converted with
            // asFloat or asInt according to the field's format.
            val field: LocalField = point.dataType.fields[0]
            val value: Any = if (field.format == LocalField.FORMAT_FLOAT) point.getValue(field).asFloat() else point.getValue(field).asInt()

            mapOf(
              "startAt" to start,
              "endAt" to end,
              "value" to value
            )
          }

          // The list of maps reaches JavaScript as an array of objects.
          promise.resolve(result)
        }
        .addOnFailureListener { e ->
          promise.reject("E_READ_DATA", e.message, e)
        }
    }
  }
}
