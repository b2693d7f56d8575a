/*
 * Runs the app's Expo modules through JsHost and checks them from the JavaScript side: calls by JS
 * name, promise results, rejection codes and events. Each test plays the device's part with
 * Robolectric. It starts the foreground service by hand, writes the package file, sends
 * step-counter sensor events, serves a steps content provider and builds the main activity. js is
 * lazy, so JsHost is built on its first use in each test, after that test's setup has run.
 * FeatureParser.features is cleared after every test so one test's flags do not reach the next.
 */
package expo.modules

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import com.fensarix.fito.MainActivity
import com.fensarix.fito.MainApplication
import com.fensarix.fito.host.JsHost
import dev.matinzd.healthconnect.permissions.HealthConnectPermissionDelegate
import expo.modules.ForegroundService.ForegroundService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import miui.util.FeatureParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DeviceModulesTest {
    /**
     * JsHost is built from the generated list of Expo modules, so every module the app includes is
     * installed.
     */
    private val js by lazy { JsHost(ExpoModulesPackageList()) }
    private val app: Application get() = js.application

    /** MIUI's step records, as the system provider answers a query. */
    class StepsProvider : ContentProvider() {
        companion object {
            /**
             * Kept in the companion so a test can read the selection args of the latest query
             * after it returns. It is not reset between tests.
             */
            var selectionArgs: List<String>? = null
        }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            selectionArgs = args?.toList()
            // MatrixCursor needs the row length to match the projection. This row's five values
            // are asserted back, in this order, as id, beginTime, endTime, mode and steps.
            return MatrixCursor(projection).apply { addRow(arrayOf(7, 1000L, 2000L, 2, 345)) }
        }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Clearing after each test keeps support_steps_provider from changing later tests.
     */
    @After fun clearFeatures() = FeatureParser.features.clear()

    @Test fun foregroundServiceShowsTheGivenTextsUntilStopped() {
        js.call("ExpoForegroundService", "start", "walks", "Walking", "12 min so far")
        // The module only asks to start the service, and the test builds it from that intent.
        // nextStartedService removes the intent from the queue it reads.
        val start = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(ForegroundService::class.java, start).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        val notification = service.lastForegroundNotification
        assertEquals(1, service.lastForegroundNotificationId)
        assertEquals("walks", notification.channelId)
        assertEquals("Walking", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("12 min so far", notification.extras.getString(NotificationCompat.EXTRA_TEXT))

        js.call("ExpoForegroundService", "stop")
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The foreground-stopped check comes after destroy, so it holds once onDestroy has run.
        controller.destroy()
        assertTrue(service.isForegroundStopped)
    }

    @Test fun appChannelIsReadFromTheInstalledPackageFile() {
        val apk = File(app.cacheDir, "base.apk")
        // Each call rewrites the file as a one-entry zip. The comment, when given, becomes the
        // archive's end comment.
        fun pack(comment: String?) = ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("classes.dex")); zip.write(1); zip.closeEntry()
            comment?.let(zip::setComment)
        }
        // Pointing sourceDir at this file makes it the package file the module reads.
        app.applicationInfo.sourceDir = apk.path
        pack("huawei")
        assertEquals("huawei", js.call("ExpoAppChannel", "getAppChannel"))
        pack(null)
        // Once the zip is written again with no comment, the channel comes back as null.
        assertNull(js.call("ExpoAppChannel", "getAppChannel"))
    }

    @Test fun fitnessRecordingNeedsThePermissionAndSumsTheStepCounterPerHour() {
        // Without ACTIVITY_RECOGNITION, subscribe is rejected with this code.
        assertEquals("E_PERMISSION_MISSING", js.rejection("ExpoFitnessRecording", "subscribe", 0))
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensorManager).addSensor(sensor)
        js.call("ExpoFitnessRecording", "subscribe", 0)
        val hour = 3_600_000L
        // Start is three whole hours before the current hour. For example, at 10:25 start is
        // 07:00, and minute 80 is 08:20.
        val start = System.currentTimeMillis() / hour * hour - 3 * hour
        // the step counter counts since boot, at times in nanoseconds since boot
        for ((minute, count) in listOf(10 to 1000f, 40 to 1300f, 80 to 1500f)) {
            // Converts a wall-clock time into nanoseconds since boot: the target's offset from now
            // in milliseconds, times 1,000,000, is added to now's elapsed time. All three readings
            // fall in the past.
            val at = SystemClock.elapsedRealtimeNanos() + (start + minute * 60_000L - System.currentTimeMillis()) * 1_000_000
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(count)).setTimestamp(at).build())
        }
        fun sum(from: Long, value: Int) = mapOf("startAt" to from.toDouble(), "endAt" to (from + hour).toDouble(), "value" to value)
        // Each hour sums the counter increases that fall in it: 1300 - 1000 = 300 in the first
        // hour and 1500 - 1300 = 200 in the second. The third hour has no reading and is left out.
        assertEquals(listOf(sum(start, 300), sum(start + hour, 200)),
            js.call("ExpoFitnessRecording", "fetchHourlyData", 0, start, start + 3 * hour))
        // A fetch for recording 1, which was never subscribed, is rejected with E_READ_DATA.
        assertEquals("E_READ_DATA", js.rejection("ExpoFitnessRecording", "fetchHourlyData", 1, 0L, 3_600_000L))
    }

    @Test fun stepRecordsComeFromMiuisProviderForTheRange() {
        Robolectric.setupContentProvider(StepsProvider::class.java, "com.miui.providers.steps")
        // The provider is registered but the feature is not set yet, so the module refuses the
        // call.
        assertEquals("UNSUPPORTED_DEVICE", js.rejection("StepCounter", "getStepsByDateRange", 1500L, 1800L))
        FeatureParser.features["support_steps_provider"] = true
        assertEquals(listOf(mapOf("id" to 7, "beginTime" to 1000.0, "endTime" to 2000.0, "mode" to 2, "steps" to 345)),
            js.call("StepCounter", "getStepsByDateRange", 1500L, 1800L))
        // The range's two ends reach the provider as string selection args.
        assertEquals(listOf("1500", "1800"), StepsProvider.selectionArgs)
    }

    @Test fun stepCounterSensorReadingResolvesAndIsSentOrTimesOut() {
        // No step-counter sensor is registered yet.
        assertEquals("SENSOR_NOT_AVAILABLE", js.rejection("StepCounter", "getLatestStepCounterSensorData"))
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensorManager).addSensor(sensor)
        // The module itself is the sensor listener, so listener checks are made against it.
        val module = js.module("StepCounter") as SensorEventListener
        val main = Handler(Looper.getMainLooper())
        // The function runs on the modules' queue: the device acts once the module listens (or waits).
        fun once(ready: () -> Boolean, action: () -> Unit) {
            // Re-posts itself on each main-looper turn until ready. js.call idles the main looper
            // while it waits, so these checks run during the call.
            main.post { if (ready()) action() else once(ready, action) }
        }

        once({ shadowOf(sensorManager).hasListener(module) }) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(1234f)).build())
        }
        val reading = js.call("StepCounter", "getLatestStepCounterSensorData") as Map<*, *>
        // The float reading 1234f comes back as the integer 1234.
        assertEquals(1234, reading["totalSteps"])
        assertEquals(listOf(reading), js.events("StepCounter", "onStepCounterSensorChange").map { it.body })
        // After one reading the module no longer listens.
        assertFalse(shadowOf(sensorManager).hasListener(module))

        // Waits until a task is scheduled on the main looper for a later time. Advancing the clock
        // by 5 seconds then makes that task due while the call waits, and the call ends rejected.
        once({ shadowOf(Looper.getMainLooper()).nextScheduledTaskTime > Duration.ofMillis(SystemClock.uptimeMillis()) }) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        }
        assertEquals("GET_STEP_DATA_ERROR", js.rejection("StepCounter", "getLatestStepCounterSensorData"))
    }

    /**
     * Runs with the app's own Application class, so MainActivity starts as it does in the app.
     */
    @Test @Config(application = MainApplication::class)
    fun reactActivityCanAskForHealthConnectPermissions() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val steps = HealthPermission.getReadPermission(StepsRecord::class)
        // UNDISPATCHED on Unconfined runs the launch on this thread up to its first suspension.
        // The permission request has therefore started before the next line reads it.
        GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            HealthConnectPermissionDelegate.launchPermissionsDialog(setOf(steps))
        }
        val request: Intent = shadowOf(activity).nextStartedActivityForResult.intent
        // The request carries exactly the Health Connect read permission for steps.
        assertEquals(listOf(steps), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
    }
}
