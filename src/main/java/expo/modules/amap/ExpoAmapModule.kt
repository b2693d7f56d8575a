package expo.modules.amap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.Log
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.net.URL

class ExpoAmapModule : Module() {
  private var locationReceiver: BroadcastReceiver? = null
  private var locationCallback: ((HashMap<String, Any?>) -> Unit)? = null
  private var pingCallback: ((HashMap<String, Any?>) -> Unit)? = null
  private var isLocationServiceRunning = false

  // Each module class must implement the definition function. The definition consists of components
  // that describes the module's functionality and behavior.
  override fun definition() = ModuleDefinition {
    // Sets the name of the module that JavaScript code will use to refer to the module.
    // The module will be accessible from `requireNativeModule('ExpoAmap')` in JavaScript.
    Name("ExpoAmap")

    // Defines a constant property on the module.
    Constant("PI") {
      Math.PI
    }

    // Defines event names that the module can send to JavaScript.
    Events("onChange", "locationChange", "locationPing")

    // Defines a JavaScript synchronous function that runs the native code on the JavaScript thread.
    Function("hello") {
      "Hello world! 👋"
    }

    // Defines a JavaScript function that always returns a Promise and whose native code
    // is by default dispatched on the different thread than the JavaScript runtime runs on.
    AsyncFunction("setValueAsync") { value: String ->
      // Send an event to JavaScript.
      sendEvent("onChange", mapOf(
        "value" to value
      ))
    }

    Function("mapsInitializerUpdatePrivacyShow") {isContains: Boolean, isShow: Boolean ->
      MapsInitializer.updatePrivacyShow(this@ExpoAmapModule.appContext.reactContext, isContains, isShow)
    }

    Function("mapsInitializerUpdatePrivacyAgree") {agree: Boolean ->
      MapsInitializer.updatePrivacyAgree(this@ExpoAmapModule.appContext.reactContext, agree)
    }

    Function("createBitmapDescriptorFromAsset") {assetName: Any ->
      Log.i("expo-amap", "definition: $assetName")
      val reactContext = this@ExpoAmapModule.appContext.reactContext ?: throw Exception("Cannot get the React Context")

      val resourceDrawableIdHelper = ResourceDrawableIdHelper.instance
      val drawable = resourceDrawableIdHelper.getResourceDrawable(reactContext, "assets_images_location_puck")
      Log.i("expo-amap", "getResourceDrawableUri: $drawable")

      if (drawable != null) {
        // Render the drawable into a bitmap
        val bitmap = Bitmap.createBitmap(
          drawable.intrinsicWidth,
          drawable.intrinsicHeight,
          Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)

        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        Log.i("expo-amap", "bitmapDescriptor: $bitmapDescriptor")
      }
    }

    AsyncFunction("startLocationUpdateAsync") {
      val reactContext = this@ExpoAmapModule.appContext.reactContext ?: throw Exception("Cannot get the React Context")

      if (isLocationServiceRunning) {
        Log.d("ExpoAmap", "Location service is already running")
        return@AsyncFunction null
      }

      // Register location callback
      registerLocationCallback()

      // Register ping callback
      registerPingCallback()

      // Register broadcast receiver
      registerLocationReceiver(reactContext)

      // Start service
      val serviceIntent = Intent(reactContext, LocationService::class.java)
      serviceIntent.action = "start_location"
      reactContext.startForegroundService(serviceIntent)
      // The guardian binds LocationService and restarts it if it dies
      reactContext.startForegroundService(Intent(reactContext, NotiService::class.java))

      isLocationServiceRunning = true
      Log.d("ExpoAmap", "Location service started with both callback and broadcast receiver")
    }

    AsyncFunction("stopLocationUpdateAsync") {
      val reactContext = this@ExpoAmapModule.appContext.reactContext ?: throw Exception("Cannot get the React Context")

      if (!isLocationServiceRunning) {
        Log.d("ExpoAmap", "Location service is not running")
        return@AsyncFunction null
      }

      // The guardian goes first: its onDestroy unbinds, so the stop below is not taken for a death
      reactContext.stopService(Intent(reactContext, NotiService::class.java))

      // Stop service
      val serviceIntent = Intent(reactContext, LocationService::class.java)
      serviceIntent.action = "stop_location"
      reactContext.startService(serviceIntent)

      // Unregister location callback
      unregisterLocationCallback()

      // Unregister ping callback
      unregisterPingCallback()

      // Unregister receiver
      unregisterLocationReceiver(reactContext)

      isLocationServiceRunning = false
      Log.d("ExpoAmap", "Location service stopped")
    }

    // Called when the module is about to be destroyed
    OnDestroy {
      val reactContext = this@ExpoAmapModule.appContext.reactContext
      if (reactContext != null && isLocationServiceRunning) {
        unregisterLocationCallback()
        unregisterPingCallback()
        unregisterLocationReceiver(reactContext)
      }
    }

    // Enables the module to be used as a native view. Definition components that are accepted as part of
    // the view definition: Prop, Events.
    View(ExpoAmapView::class) {
      // Defines a setter for the `url` prop.
      Prop("url") { view: ExpoAmapView, url: URL ->
      }

      Prop("polylines") { view: ExpoAmapView, polylines: List<Map<String, Any>> ->
        view.setPolylines(polylines)
      }

      Prop("initialRegion") { view: ExpoAmapView, initialRegion: Map<String, Any> ->
        view.setInitialRegion(initialRegion)
      }

      Prop("zoomEnabled") { view: ExpoAmapView, zoomEnabled: Boolean? ->
        view.setZoomEnabled(zoomEnabled ?: true)
      }

      Prop("scrollEnabled") { view: ExpoAmapView, scrollEnabled: Boolean? ->
        view.setScrollEnabled(scrollEnabled ?: true)
      }

      Prop("rotateEnabled") { view: ExpoAmapView, rotateEnabled: Boolean? ->
        view.setRotateEnabled(rotateEnabled ?: true)
      }

      Prop("tiltEnabled") { view: ExpoAmapView, tiltEnabled: Boolean? ->
        view.setTiltEnabled(tiltEnabled ?: true)
      }

      Prop("showsUserLocation") { view: ExpoAmapView, showsUserLocation: Boolean? ->
        view.setShowsUserLocation(showsUserLocation ?: false)
      }

      Prop("followUserLocation") { view: ExpoAmapView, followUserLocation: Boolean? ->
        view.setFollowUserLocation(followUserLocation ?: false)
      }

      Prop("myLocationIcon") { view: ExpoAmapView, myLocationIcon: String? ->
        view.setMyLocationIconUri(myLocationIcon)
      }

      Prop("myLocationRadiusFillColor") { view: ExpoAmapView, myLocationRadiusFillColor: String? ->
        view.setMyLocationRadiusFillColor(myLocationRadiusFillColor)
      }

      Prop("markers") { view: ExpoAmapView, markers: List<Map<String, Any>>? ->
        view.setMarkers(markers.orEmpty())
      }

      // Defines an event that the view can send to JavaScript.
      Events("onLoad")

      OnViewDestroys { view: ExpoAmapView ->
        view.onDestroy()
      }
    }
  }

  // Register location callback
  private fun registerLocationCallback() {
    if (locationCallback != null) {
      Log.d("ExpoAmap", "Location callback already registered")
      return
    }

    locationCallback = { locationData ->
      Log.d("ExpoAmap", "Location callback received: $locationData")
      // Send event to JavaScript
      sendEvent("locationChange", locationData)
      Log.d("ExpoAmap", "Location event sent to JavaScript via callback")
    }

    LocationUpdateManager.addLocationCallback(locationCallback!!)
    Log.d("ExpoAmap", "Location callback registered successfully")
  }

  // Unregister location callback
  private fun unregisterLocationCallback() {
    locationCallback?.let {
      LocationUpdateManager.removeLocationCallback(it)
      locationCallback = null
      Log.d("ExpoAmap", "Location callback unregistered")
    }
  }

  // Register ping callback
  private fun registerPingCallback() {
    if (pingCallback != null) {
      Log.d("ExpoAmap", "Ping callback already registered")
      return
    }

    pingCallback = { pingData ->
      Log.d("ExpoAmap", "Ping callback received: $pingData")
      // Send ping event to JavaScript
      sendEvent("locationPing", pingData)
      Log.d("ExpoAmap", "Ping event sent to JavaScript via callback")
    }
    LocationUpdateManager.addPingCallback(pingCallback!!)
    Log.d("ExpoAmap", "Ping callback registered successfully")
  }

  // Unregister ping callback
  private fun unregisterPingCallback() {
    pingCallback?.let {
      LocationUpdateManager.removePingCallback(it)
      pingCallback = null
      Log.d("ExpoAmap", "Ping callback unregistered")
    }
  }

  // Register location broadcast receiver
  private fun registerLocationReceiver(context: Context) {
    if (locationReceiver != null) {
      Log.d("ExpoAmap", "Location receiver already registered")
      return
    }

    locationReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent?) {
        Log.d("ExpoAmap", "Broadcast received: ${intent?.action}")

        if (intent?.action == "location_update") {
          val locationData = intent.getSerializableExtra("location_data") as? HashMap<String, Any?>
          Log.d("ExpoAmap", "Location data received: $locationData")

          if (locationData != null) {
            // Send event to JavaScript
            sendEvent("locationChange", locationData)
            Log.d("ExpoAmap", "Location event sent to JavaScript")
          } else {
            Log.w("ExpoAmap", "Location data is null")
          }
        } else {
          Log.w("ExpoAmap", "Unexpected action: ${intent?.action}")
        }
      }
    }

    val intentFilter = IntentFilter("location_update")

    // Android 13+ (API 33)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Must specify exported flag
      context.registerReceiver(locationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      // Android 12 and below
      context.registerReceiver(locationReceiver, intentFilter)
    }

    Log.d("ExpoAmap", "Location receiver registered with action: location_update")
  }

  // Unregister location broadcast receiver
  private fun unregisterLocationReceiver(context: Context) {
    locationReceiver?.let {
      try {
        context.unregisterReceiver(it)
      } catch (e: IllegalArgumentException) {
        Log.w("ExpoAmap", "Receiver not registered", e)
      }
      locationReceiver = null
    }
  }
}
