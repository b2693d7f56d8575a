/*
 * Exercises the AMap module through a JsHost: privacy consent, location tracking in
 * LocationService, the NotiService guardian that restarts it, and the map view's props.
 * Robolectric records started services without running them, so each test builds a service from
 * its recorded intent and drives its lifecycle, then feeds it fixes or disconnections by hand.
 * Time is advanced on the main looper rather than waited for, so the five-second pings appear on
 * demand. The map checks read back the state kept by the AMap map and view classes instead of
 * anything rendered.
 */
package expo.modules.amap

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.fensarix.fito.host.JsHost
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.modules.DEFAULT_MODULE_VIEW
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers.getField
import java.time.Duration

/**
 * Native graphics draws into bitmaps for real, and the marker test relies on that when it reads a
 * pixel of the icon.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpoAmapTest {
    /**
     * A new host per test, since JUnit makes a new test instance for each.
     */
    private val js = JsHost(ExpoModulesPackageList())
    private val app = js.application

    /** The last start of LocationService (the AMap client starts its own service beside it). */
    private fun locationServiceStart() = shadowOf(app).allStartedServices.last { it.component?.className == LocationService::class.java.name }

    /**
     * Advances the main looper's clock by five seconds and runs everything due by then; this is
     * how the location pings are produced.
     */
    private fun fiveSeconds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Test fun privacyConsentReachesTheSdkAsGiven() {
        // The arguments go through in order: isContains true and isShow false.
        js.call("ExpoAmap", "mapsInitializerUpdatePrivacyShow", true, false)
        assertEquals(true to false, MapsInitializer.privacyContained to MapsInitializer.privacyShown)
        js.call("ExpoAmap", "mapsInitializerUpdatePrivacyAgree", true)
        assertTrue(MapsInitializer.privacyAgreed)
        // Consent is given and then withdrawn, so a false value must be passed on too.
        js.call("ExpoAmap", "mapsInitializerUpdatePrivacyAgree", false)
        assertFalse(MapsInitializer.privacyAgreed)
    }

    @Test fun trackingSendsLocationsAndPingsUntilStopped() {
        js.call("ExpoAmap", "startLocationUpdateAsync")
        val start = locationServiceStart()
        assertEquals("start_location", start.action)
        // Robolectric only records the start intent, so the service is built from it and started
        // by hand.
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        // The service runs in the foreground under notification id 1001.
        assertEquals(1001, shadowOf(service.get()).lastForegroundNotificationId)
        assertTrue(getField<Any?>(service.get(), "locationClient") != null)

        // The device's fix, as the AMap client hands it to the listener the service gave it.
        val listener = getField<AMapLocationListener>(service.get(), "locationListener")
        // A fix at 31.23, 121.47 becomes one locationChange event with the same coordinates.
        listener.onLocationChanged(AMapLocation("gps").apply { latitude = 31.23; longitude = 121.47 })
        val location = js.events("ExpoAmap", "locationChange").single().body!!
        assertEquals(31.23 to 121.47, location["latitude"] to location["longitude"])
        // A fix that carries a permission error code is dropped, so the count stays at one.
        listener.onLocationChanged(AMapLocation("gps").apply { errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION })
        assertEquals(1, js.events("ExpoAmap", "locationChange").size)

        fiveSeconds()
        // Five seconds of main-looper time yield exactly one ping, marked active.
        assertEquals(true, js.events("ExpoAmap", "locationPing").single().body!!["isActive"])
        js.call("ExpoAmap", "stopLocationUpdateAsync")
        val stop = locationServiceStart()
        assertEquals("stop_location", stop.action)
        // The stop intent goes to the same service as start id 2, and the location client is
        // released to null.
        service.withIntent(stop).startCommand(0, 2)
        assertEquals(null, getField<Any?>(service.get(), "locationClient"))
        fiveSeconds()
        // Another five seconds bring no new ping, so the timer ends with tracking.
        assertEquals(1, js.events("ExpoAmap", "locationPing").size)
    }

    @Test fun trackingRunsTheGuardianThatRestartsTheLocationServiceUntilTrackingStops() {
        // the binder the system hands the guardian is LocationService's own (a null one connects nothing)
        val binder = Robolectric.buildService(LocationService::class.java).create().get().onBind(null)
        assertNotNull(binder)
        // Binds to LocationService now connect to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationService::class.java), binder)
        // as on a device, only a death (not an unbind) reports a disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        js.call("ExpoAmap", "startLocationUpdateAsync")
        // Starting tracking also starts NotiService; its start intent is found the same way as
        // LocationService's.
        val start = shadowOf(app).allStartedServices.last { it.component?.className == NotiService::class.java.name }
        val guardian = Robolectric.buildService(NotiService::class.java, start).create().startCommand(0, 1)
        // The guardian's foreground id is 1002, apart from LocationService's 1001.
        assertEquals(1002, shadowOf(guardian.get()).lastForegroundNotificationId)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("location_guardian_channel").importance)
        // The bind result is delivered on the main looper, so the looper is idled before the flag
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(getField(guardian.get(), "isLocationServiceBound"))

        // LocationService dies: the system tells the guardian, which starts tracking again
        val starts = shadowOf(app).allStartedServices.size
        // single() fails unless the guardian holds exactly one binding; calling its
        // onServiceDisconnected plays the system reporting the death.
        shadowOf(app).boundServiceConnections.single().onServiceDisconnected(ComponentName(app, LocationService::class.java))
        val restart = shadowOf(app).allStartedServices.drop(starts).first()
        assertEquals(LocationService::class.java.name to "start_location", restart.component!!.className to restart.action)

        js.call("ExpoAmap", "stopLocationUpdateAsync")
        // Stopping tracking stops NotiService.
        assertEquals(NotiService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        guardian.destroy()
        // After the guardian is destroyed, the latest LocationService start still carries
        // stop_location, so no restart followed the stop.
        assertEquals("stop_location", locationServiceStart().action)
    }

    @Test fun mapViewTakesTheInitialRegionOnceAndDrawsMarkersAndPolylines() {
        // The module's default view, made as Expo would make it for a JavaScript component.
        val definition = js.module("ExpoAmap").definition().viewManagerDefinitions.getValue(DEFAULT_MODULE_VIEW)
        val view = definition.createView(app, js.appContext) as ExpoAmapView
        // Sets a prop through the module's own setter, with the value as JavaScript would pass it.
        fun prop(name: String, value: Any?) = definition.props.getValue(name).set(value, view, js.appContext)
        // The MapView is the view's first child, and its map keeps the camera, overlays and style
        // as readable state.
        val map = (view.getChildAt(0) as MapView).map

        prop("initialRegion", mapOf("latitude" to 31.0, "longitude" to 121.0, "latitudeDelta" to 0.2, "longitudeDelta" to 0.4))
        // A second initialRegion must not move the camera again.
        prop("initialRegion", mapOf("latitude" to 40.0, "longitude" to 116.0, "latitudeDelta" to 0.2, "longitudeDelta" to 0.4))
        val bounds = map.camera.bounds
        // The bounds are the first region's centre plus and minus half of each delta. Latitude 31
        // ± 0.1 gives 30.9 to 31.1, and longitude 121 ± 0.2 gives 120.8 to 121.2; rounding to one
        // decimal absorbs floating-point error.
        assertEquals(listOf(30.9, 120.8, 31.1, 121.2), listOf(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude).map { Math.round(it * 10) / 10.0 })

        // Marker colours are accepted in CSS rgb() form.
        prop("markers", listOf(mapOf("coordinate" to mapOf("latitude" to 31.0, "longitude" to 121.0), "text" to "1", "color" to "rgb(0, 128, 0)")))
        val marker = map.markers.single().options
        assertEquals(31.0 to 121.0, marker.position.latitude to marker.position.longitude)
        val icon = marker.icon.bitmap
        // The pixel at a quarter of the width and half the height must be the marker's green,
        // rgb(0, 128, 0).
        assertEquals(android.graphics.Color.rgb(0, 128, 0), icon.getPixel(icon.width / 4, icon.height / 2))

        val line = listOf(mapOf("latitude" to 31.0, "longitude" to 121.0), mapOf("latitude" to 31.1, "longitude" to 121.1))
        prop("polylines", listOf(mapOf("coordinates" to line, "width" to 6.0, "strokeColors" to listOf("#FF0000", "#0000FF"))))
        val polyline = map.polylines.single().options
        assertEquals(listOf(31.0, 31.1), polyline.points.map { it.latitude })
        // A width of 6.0 arrives as the float 6f.
        assertEquals(6f, polyline.width)
        // Hex without alpha gets full opacity: "#FF0000" becomes 0xFFFF0000.
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt()), polyline.colorValues)
        // A null markers prop removes every marker from the map.
        prop("markers", null)
        assertTrue(map.markers.isEmpty())
        // the location circle takes the same colour forms as the markers
        prop("showsUserLocation", true)
        prop("myLocationRadiusFillColor", "rgba(0, 0, 255, 0.2)")
        // The rgba alpha of 0.2 is scaled to 0.2 × 255 = 51.
        assertEquals(android.graphics.Color.argb(51, 0, 0, 255), map.myLocationStyle.radiusFillColor)
    }
}
