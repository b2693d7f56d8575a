/*
 * Exposes an Expo module named "ExpoAmap" that forwards map privacy consent calls to
 * MapsInitializer, relays location and ping updates to JavaScript as events, and maps view props
 * onto ExpoAmapView. startLocationUpdateAsync adds this module's listeners to the shared lists in
 * LocationUpdateManager, and each listener forwards its payload through sendEvent.
 * stopLocationUpdateAsync and OnDestroy take both listeners out again. When the shared location
 * list becomes empty, the manager's ping timer is also cancelled, so the lists and the timer state
 * are shared across every module instance.
 */
package unnamed

import android.util.Log
import com.amap.api.maps.MapsInitializer
import expo.modules.amap.ExpoAmapView
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.net.URL

// 模块主类：初始化模块
class LocationModule2 : Module() {

    private var context: ModuleContext? = null
    private var active = false  // 确保初始 active 为 false

    // 存储监听器引用
    private var locationCallback: LocationListener? = null
    /**
     * Keeps the exact listener instance so the same object can later be removed from
     * LocationUpdateManager.pingCallbacks.
     */
    private var pingCallback: LocationListener? = null

    /**
     * Does nothing when no location listener is held, so calling it twice is harmless. The ping
     * timer is stopped only when the shared location list is empty; listeners from other instances
     * keep it running.
     */
    private fun removeLocationCallback(vt: LocationModule2) {
        vt.locationCallback?.let { callback ->
            LocationUpdateManager.locationCallbacks.remove(callback)
            Log.d("LocationUpdateManager", "Location callback removed, total callbacks: ${LocationUpdateManager.locationCallbacks.size}")
            if (LocationUpdateManager.locationCallbacks.isEmpty()) {
                // Clearing pingActive before removing the posted runnable from the handler leaves
                // the manager showing no ping loop, so a later start can begin one again.
                if (LocationUpdateManager.pingActive) {
                    LocationUpdateManager.pingActive = false
                    LocationUpdateManager.pingTimer?.let {
                        LocationUpdateManager.handler.removeCallbacks(it)
                        LocationUpdateManager.pingTimer = null
                    }
                    Log.d("LocationUpdateManager", "Ping timer stopped")
                } else {
                    Log.d("LocationUpdateManager", "Ping timer not active")
                }
            }
            // Resetting the field lets a later startLocationUpdateAsync register a new listener,
            // since that function adds a listener only when the field is null.
            vt.locationCallback = null
            Log.d("ExpoAmap", "Location callback unregistered")
        }
    }

    /**
     * Removes only this instance's ping listener and leaves the ping timer alone.
     */
    private fun removePingCallback(vt: LocationModule2) {
        vt.pingCallback?.let { callback ->
            LocationUpdateManager.pingCallbacks.remove(callback)
            Log.d("LocationUpdateManager", "Ping callback removed, total ping callbacks: ${LocationUpdateManager.pingCallbacks.size}")
            vt.pingCallback = null
            Log.d("ExpoAmap", "Ping callback unregistered")
        }
    }

    override fun definition() = ModuleDefinition {
        Name("ExpoAmap")

        // These names must match the strings passed to sendEvent in startLocationUpdateAsync, or
        // JavaScript subscribers receive nothing.
        Events("locationChange","locationPing")

        // 定义一些方法，提供给前端调用
        Function("mapsInitializerUpdatePrivacyShow"){ isContains: Boolean, isShow: Boolean ->
            MapsInitializer.updatePrivacyShow(appContext.reactContext, isContains, isShow)
        }


        Function("mapsInitializerUpdatePrivacyAgree"){ isAgree: Boolean ->
            MapsInitializer.updatePrivacyAgree(appContext.reactContext, isAgree)
        }


        // Each listener is added once; stopLocationUpdateAsync and OnDestroy remove them again.
        AsyncFunction("startLocationUpdateAsync"){
            // The null checks stop repeated start calls from adding duplicate listeners. After a
            // partial stop, only the missing listener is added.
            if (locationCallback == null) {
                locationCallback = LocationListener { sendEvent("locationChange", it) }
                LocationUpdateManager.locationCallbacks.add(locationCallback!!)
            }
            if (pingCallback == null) {
                pingCallback = LocationListener { sendEvent("locationPing", it) }
                LocationUpdateManager.pingCallbacks.add(pingCallback!!)
            }
        }

        AsyncFunction("stopLocationUpdateAsync"){
            // Both helpers check their field first, so calling stop without a start, or after
            // OnDestroy, is a no-op.
            removeLocationCallback(this@LocationModule2)
            removePingCallback(this@LocationModule2)
        }

        OnDestroy {
            // Without this cleanup, the static lists would keep listeners that capture this module
            // and call sendEvent after it is destroyed.
            removeLocationCallback(this@LocationModule2)
            removePingCallback(this@LocationModule2)
        }

        // 定义 View 并暴露给 Expo
        View(ExpoAmapView::class) {

           // The URL is converted back to a string and loaded into the view's webView.
           Prop("url") { view: ExpoAmapView, url: URL ->
            view.webView.loadUrl(url.toString())

            }

            Prop("polylines"){ view: ExpoAmapView, polylines: List<Map<String, Any>> ->
                view.setPolylines(polylines)
            }

            Prop("initialRegion"){ view: ExpoAmapView, initialRegion: Map<String, Any> ->
                view.setInitialRegion(initialRegion)
            }

            // A null Boolean is passed to the setter unchanged, so the view decides what an absent
            // prop means; the same applies to the other nullable props below.
            Prop("zoomEnabled"){ view: ExpoAmapView, zoomEnabled: Boolean? ->
                view.setZoomEnabled(zoomEnabled)
            }

            Prop("scrollEnabled"){ view: ExpoAmapView, scrollEnabled: Boolean? ->
                view.setScrollEnabled(scrollEnabled)
            }

            Prop("rotateEnabled"){ view: ExpoAmapView, rotateEnabled: Boolean? ->
                view.setRotateEnabled(rotateEnabled)
            }

            Prop("tiltEnabled"){ view: ExpoAmapView, tiltEnabled: Boolean? ->
                view.setTiltEnabled(tiltEnabled)
            }

            Prop("showsUserLocation"){ view: ExpoAmapView, showsUserLocation: Boolean? ->
                view.setShowsUserLocation(showsUserLocation)
            }

            Prop("followUserLocation"){ view: ExpoAmapView, followUserLocation: Boolean? ->
                view.setFollowUserLocation(followUserLocation)
            }

            Prop("myLocationIcon"){ view: ExpoAmapView, myLocationIcon: String? ->
                view.setMyLocationIcon(myLocationIcon)
            }
            Prop("myLocationRadiusFillColor"){ view: ExpoAmapView, myLocationRadiusFillColor: String? ->
                view.setMyLocationRadiusFillColor(myLocationRadiusFillColor)
            }

            Prop("markers"){ view: ExpoAmapView, markers: List<Map<String, Any>>? ->
                view.setMarkers(markers)
            }

            // Declares onLoad as a view-level event, separate from the module-level events above.
            Events("onLoad")

        }
    }



}
