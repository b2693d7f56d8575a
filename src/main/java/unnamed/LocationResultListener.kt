package unnamed

import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import expo.modules.amap.LocationUpdateManager

/**
 * LocationService's listener on the AMap location client: each successful fix becomes the map
 * that the ExpoAmap module sends to JavaScript as locationChange, handed to LocationUpdateManager's
 * callbacks. A fix with an error code is logged and not passed on.
 */
class LocationResultListener : AMapLocationListener {
    override fun onLocationChanged(location: AMapLocation?) {
        if (location == null) return
        if (location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            Log.w("LocationService", "Location error ${location.errorCode}: ${location.errorInfo}")
            return
        }
        LocationUpdateManager.notifyLocationUpdate(
            hashMapOf(
                "latitude" to location.latitude,
                "longitude" to location.longitude,
                "accuracy" to location.accuracy,
                "altitude" to location.altitude,
                "speed" to location.speed,
                "bearing" to location.bearing,
                "timestamp" to location.time
            )
        )
    }
}
