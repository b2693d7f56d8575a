/*
 * Hosts a map container view, starts its lifecycle in init, requests the map asynchronously and,
 * once onMapReady hands over a MapController, pushes stored settings, padding, initial region,
 * polylines, circles and markers to it through parcel transactions. Most setters record their
 * input in a field before checking for the map, so calls made earlier are replayed by onMapReady
 * and later calls apply at once. Three camera listeners turn camera movement into region events
 * carrying the visible region's center and span. Markers are reused by identifier while their
 * configuration key is unchanged, and remote marker images load on a background thread and are
 * dropped if a newer setMarkers call has run. Padding waits until both views have a positive size,
 * and onDestroy sets a flag that stops posted work.
 */
package expo.modules.maps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.os.RemoteException
import android.os.StrictMode
import android.util.Base64
import android.widget.LinearLayout

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.net.URL
import java.util.LinkedList

import kotlin.math.roundToInt

import unnamed.AdvancedMapMarker
import unnamed.CameraListenerStub
import unnamed.CameraUpdateSupport
import unnamed.Checks
import unnamed.CircleDelegate
import unnamed.CircleProxy
import unnamed.CircleSettings
import unnamed.DrawableResources
import unnamed.EventDispatcher
import unnamed.EventPropertyDelegate
import unnamed.GradientStroke
import unnamed.IdGenerator
import unnamed.LifecycleStep
import unnamed.LineCap
import unnamed.MapCircle
import unnamed.MapContainerView
import unnamed.MapController
import unnamed.MapDelegateHolder
import unnamed.MapLifecycleHelper
import unnamed.MapMarker
import unnamed.MapPolyline
import unnamed.MapViewDelegateProxy
import unnamed.MarkerDelegate
import unnamed.MarkerIcon
import unnamed.MarkerIcons
import unnamed.MarkerProxy
import unnamed.MarkerSettings
import unnamed.ModuleContext
import unnamed.ModuleView
import unnamed.ParcelHelper
import unnamed.PolylineDelegate
import unnamed.PolylineProxy
import unnamed.PolylineSettings
import unnamed.ProjectionProxy
import unnamed.RemoteCallErrors
import unnamed.StyleSpanSpec
import unnamed.ThreadChecks
import unnamed.UiSettingsProxy
import unnamed.VisibleMapRegion
import unnamed.WrappedObject

/**
 * Native map view container that hosts the map view and forwards region
 * changes as events.
 */
class ExpoMapsView(
  context: Context,
  appContext: ModuleContext
) : ModuleView(context, appContext) {
  private val shouldUseAndroidLayout = true

  /**
   * These are dispatched by the first, second and third camera listener registered in
   * setupRegionEvents, each with the payload built by regionPayload.
   */
  private val onRegionChange by EventPropertyDelegate(this)
  private val onRegionChangeStart by EventPropertyDelegate(this)
  private val onRegionChangeComplete by EventPropertyDelegate(this)

  /**
   * The container fills this view in both directions, so its size normally follows this view's
   * size, but applyBaseMapPadding checks both sizes separately.
   */
  private val mapView = MapContainerView(context).apply {
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
  }

  override fun getShouldUseAndroidLayout() = shouldUseAndroidLayout

  /**
   * Stays null until onMapReady, and every method that talks to the map returns early while it is
   * null, which is why the setters store their input first.
   */
  private var googleMap: MapController? = null
  /**
   * Becomes true only after the region has really been applied to a ready map, so a
   * setInitialRegion call made before the map exists still lets onMapReady apply the stored
   * region.
   */
  private var didSetInitialRegion = false
  private var destroyed = false
  /**
   * Set only when padding was requested before both views had a positive size; the layout listener
   * and onSizeChanged then post applyDeferredMapPadding, and the flag is cleared only after a
   * successful apply on a ready map.
   */
  private var mapPaddingDeferred = false
  /**
   * Written by the move-start listener (true when its reason is 1), read by the other two
   * listeners for the isGesture field, and reset to false at the end of the third listener.
   */
  private var lastCameraMoveWasGesture = false
  /**
   * The last requested padding in pixels. Inside applyBaseMapPadding they still hold the
   * previously applied padding until the camera position has been read.
   */
  private var baseLeftMapPadding = 0
  private var baseTopMapPadding = 0
  private var baseRightMapPadding = 0
  private var baseBottomMapPadding = 0
  /**
   * Incremented on each setMarkers call that reaches a ready map. Async image loads capture it and
   * drop their result when it has changed; for example, two quick calls make it 1 then 2, so a
   * fetch started under 1 that finishes later is neither cached nor applied.
   */
  private var markerGeneration = 0

  private var showsUserLocation = false
  private var followsUserLocation = false
  private var showsMyLocationButton = false
  private var zoomControlEnabled = false
  /**
   * Live overlay objects currently on the map; the clear methods remove them and empty these
   * lists.
   */
  private var currentMarkers = listOf<MapMarker>()
  private var currentPolylines = listOf<MapPolyline>()
  private var currentCircles = listOf<MapCircle>()

  // Cache of live Marker objects, keyed by each marker's data identifier.
  // A marker is only torn down and rebuilt when its visual configuration
  // (anchor, zIndex, image, or circle) actually changes. A pure position
  // change sets the position on the existing object.
  private var markerById: MutableMap<String, MapMarker> = LinkedHashMap()

  // Retain the raw data so it can be applied once the map is ready.
  private var pendingMarkers = listOf<Map<String, Any?>>()
  /**
   * The latest raw input is kept even after it has been applied, so onMapReady can replay it.
   */
  private var pendingPolylines = listOf<Map<String, Any?>>()
  private var pendingCircles = listOf<Map<String, Any?>>()

  // Cache image descriptors by a stable key.
  private val imageDescriptorCache = mutableMapOf<String, MarkerIcon>()

  /**
   * Order matters here: the container is added and its layout listener installed, the first
   * lifecycle step runs, and only then is the map requested or this view queued for it.
   */
  init {
    addView(mapView)

    // Padding stored before the container had a size is applied once it is laid out with a
    // positive size. Posting runs the apply after the current layout pass, and the destroyed check
    // covers a view torn down before the posted block runs.
    mapView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
      if (mapPaddingDeferred && right > left && bottom > top) {
        mapView.post {
          if (!destroyed) {
            applyDeferredMapPadding()
          }
        }
      }
    }

    // Relax StrictMode while the map view is created.
    val delegate = mapView.lifecycleHelper
    // The caller's thread policy is saved, replaced by a permit-all copy for the lifecycle step,
    // and restored in finally even if the step throws.
    val threadPolicy = StrictMode.getThreadPolicy()
    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build())
    try {
      delegate.enqueue(LifecycleStep(0, delegate))
      // When the step leaves no delegate holder, the container is given its fallback content
      // through MapLifecycleHelper.showFallback.
      if ((delegate.delegateHolder as MapDelegateHolder?) == null) {
        MapLifecycleHelper.showFallback(mapView)
      }
    } finally {
      StrictMode.setThreadPolicy(threadPolicy)
    }
    // ThreadChecks.fail is called with this message whenever init runs off the main looper, before
    // the map is requested.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      ThreadChecks.fail("getMapAsync() must be called on the main thread")
    }
    // With a holder present this view is passed straight to getMapAsync; otherwise it is appended
    // to the holder's pending callbacks.
    val holder = delegate.delegateHolder as MapDelegateHolder?
    if (holder != null) {
      holder.getMapAsync(this)
    } else {
      (delegate.pendingCallbacks as ArrayList<Any?>).add(this)
    }
  }

  /**
   * Passes the stored values as the new values, so the camera-preserving path in
   * applyBaseMapPadding sets the same padding before and after reading the camera.
   */
  private fun applyDeferredMapPadding() {
    applyBaseMapPadding(
      baseLeftMapPadding,
      baseTopMapPadding,
      baseRightMapPadding,
      baseBottomMapPadding
    )
  }

  // Applies new padding while keeping the current camera position. Until both
  // views are measured, the padding is stored and applied later.
  private fun applyBaseMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
    if (destroyed) {
      return
    }
    val map = googleMap
    // The size check comes before the map check, so padding is deferred whenever either this view
    // or the container has a zero or negative width or height, even when the map is ready.
    if (width <= 0 || height <= 0 || mapView.width <= 0 || mapView.height <= 0) {
      baseLeftMapPadding = left
      baseTopMapPadding = top
      baseRightMapPadding = right
      baseBottomMapPadding = bottom
      mapPaddingDeferred = true
      return
    }
    // The values are stored without setting the deferred flag; onMapReady later calls
    // setMapPadding, which comes back here with the map present.
    if (map == null) {
      baseLeftMapPadding = left
      baseTopMapPadding = top
      baseRightMapPadding = right
      baseBottomMapPadding = bottom
      return
    }

    val delegate = map.delegate
    // The previously applied padding is set first so the camera position read by the next
    // transaction is the one the camera had under that padding.
    map.setPadding(baseLeftMapPadding, baseTopMapPadding, baseRightMapPadding, baseBottomMapPadding)
    val cameraPosition = try {
      val response = delegate.transactForReply(delegate.obtainData(), 1)
      (ParcelHelper.readParcelable(response, CameraPosition.CREATOR) as CameraPosition?).also { response.recycle() }
    } catch (e: RemoteException) {
      RemoteCallErrors.rethrow(e)
      return
    }
    Checks.checkNotNull(cameraPosition, "cameraPosition must not be null")
    // The camera position is written into a factory transaction whose reply handle is the camera
    // update sent after the new padding is set.
    val update = try {
      val factory = CameraUpdateSupport.factoryDelegate
      Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
      val data = factory.obtainData()
      ParcelHelper.writeParcelable(data, cameraPosition)
      val reply = factory.transactForReply(data, 7)
      val handle = WrappedObject.fromBinder(reply.readStrongBinder())
      reply.recycle()
      Checks.assertNotNull(handle)
      handle
    } catch (e: RemoteException) {
      RemoteCallErrors.rethrow(e)
      return
    }

    // Only now are the new values stored, so an early return from a failed remote call above
    // leaves the old padding recorded.
    baseLeftMapPadding = left
    baseTopMapPadding = top
    baseRightMapPadding = right
    baseBottomMapPadding = bottom
    map.setPadding(left, top, right, bottom)

    // The update built from the position read under the old padding is sent one-way after the new
    // padding is in place, then the padding is set once more and the deferred flag cleared.
    try {
      val response = delegate.obtainData()
      ParcelHelper.writeStrongInterface(response, update)
      delegate.transactOneway(response, 4)
    } catch (e: RemoteException) {
      RemoteCallErrors.rethrow(e)
      return
    }

    map.setPadding(left, top, right, bottom)
    mapPaddingDeferred = false
  }

  private fun applyMapSettings() {
    // Nothing is sent until onMapReady has set the map, and onMapReady calls this method itself,
    // so flags set earlier still reach the map.
    val gm = googleMap ?: return
    val delegate = gm.delegate

    // Each flag is written as 1 or 0 in its own transaction. A RemoteException is passed to
    // RemoteCallErrors.rethrow and the return then skips every setting after it, so the order of
    // these blocks decides which settings can be skipped.
    try {
      val parcel = delegate.obtainData()
      parcel.writeInt(if (showsBuildings) 1 else 0)
      delegate.transactOneway(parcel, 41)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val parcel = delegate.obtainData()
      parcel.writeInt(if (showsIndoors) 1 else 0)
      val reply = delegate.transactForReply(parcel, 20)
      reply.readInt()
      reply.recycle()
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (zoomControlEnabled) 1 else 0)
      ui.transactOneway(parcel, 1)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (zoomEnabled) 1 else 0)
      ui.transactOneway(parcel, 5)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (scrollEnabled) 1 else 0)
      ui.transactOneway(parcel, 4)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (rotateEnabled) 1 else 0)
      ui.transactOneway(parcel, 7)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (pitchEnabled) 1 else 0)
      ui.transactOneway(parcel, 6)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (showsCompass) 1 else 0)
      ui.transactOneway(parcel, 2)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (showsMyLocationButton) 1 else 0)
      ui.transactOneway(parcel, 3)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    try {
      val ui = gm.uiSettings.delegate as UiSettingsProxy
      val parcel = ui.obtainData()
      parcel.writeInt(if (toolbarEnabled) 1 else 0)
      ui.transactOneway(parcel, 18)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    // An empty listener is installed when POI clicks are enabled and the listener is cleared when
    // they are not.
    if (poiClickEnabled) gm.setOnPoiClickListener { _ -> } else gm.setOnPoiClickListener(null)
    // My-location is enabled only when both showsUserLocation is true and a location permission is
    // granted; a SecurityException from the call falls back to disabling it.
    try {
      gm.setMyLocationEnabled(showsUserLocation && hasLocationPermission())
    } catch (e: SecurityException) {
      gm.setMyLocationEnabled(false)
    }
  }

  private fun hasLocationPermission(): Boolean {
    // Either the fine or the coarse location permission is enough to return true.
    return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED ||
    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
  }

  /**
   * Kept so onMapReady can apply a region that arrived before the map was ready.
   */
  private var initialRegion: Map<String, Any?>? = null

  fun setInitialRegion(region: Map<String, Any?>?) {
    // A null region or any call after the first successful one is ignored, so later changes to
    // this prop do not move the camera.
    if (didSetInitialRegion || region == null) return

    this.initialRegion = region
    val gm = googleMap ?: return

    // Duration 0 moves the camera without animation. moveToRegion may post a retry when this view
    // is not laid out yet; the flag below is still set at once.
    moveToRegion(gm, region, duration = 0)

    didSetInitialRegion = true
  }

  private var mapPadding: Map<String, Any?>? = null

  fun setMapPadding(padding: Map<String, Any?>?) {
    // The raw map is stored so onMapReady can rerun this method once the map exists.
    mapPadding = padding
    // Values are in density-independent units and truncated to pixels by toPx; with density 2.75 a
    // top of 10 becomes 27. Missing keys and a null map give 0 on every side.
    val density = context.resources.displayMetrics.density

    applyBaseMapPadding(
      toPx(padding, "left", density),
      toPx(padding, "top", density),
      toPx(padding, "right", density),
      toPx(padding, "bottom", density),
    )
  }

  fun setShowsUserLocation(value: Boolean) {
    showsUserLocation = value
    applyMapSettings()
  }

  fun setFollowsUserLocation(value: Boolean) {
    // Only stored; the third camera listener in setupRegionEvents reads it each time it runs.
    followsUserLocation = value
  }

  fun setShowsMyLocationButton(value: Boolean) {
    showsMyLocationButton = value
    applyMapSettings()
  }

  fun setZoomControlEnabled(value: Boolean) {
    zoomControlEnabled = value
    applyMapSettings()
  }

  fun setMarkers(markers: List<Map<String, Any?>>) {
    // Stored before the map check so onMapReady can replay it.
    pendingMarkers = markers
    val gm = googleMap ?: return

    val loadGeneration = ++markerGeneration
    // Markers that are kept or created in this call go into the new map; whatever is still left in
    // markerById after the loop is removed from the map.
    val newMarkersById = mutableMapOf<String, MapMarker>()
    val seenIdentifiers = mutableSetOf<String>()

    for (markerData in markers) {
      // Entries without a coordinate map are skipped, so an old marker with the same identifier
      // stays in markerById and is removed after the loop.
      val coordinate = markerData["coordinate"] as? Map<*, *> ?: continue
      val lat = numberValue(coordinate, "latitude")
      val lng = numberValue(coordinate, "longitude")
      val identifier = markerIdentifier(markerData)
      val configKey = markerConfigurationKey(markerData)

      // When two entries share an identifier only the first is used and later ones are skipped.
      if (!seenIdentifiers.add(identifier)) continue

      // Taking the marker out of the old map means that at the end markerById holds only markers
      // whose identifiers were not in this input.
      val existingMarker = markerById.remove(identifier)
      if (existingMarker != null) {
        val existingKind = existingMarker.delegate
        // The unwrapped value from the marker's 30 reply is compared with the newly computed
        // configuration key.
        val currentConfigKey = try {
          val proxy = existingKind as MarkerProxy
          val response = proxy.transactForReply(proxy.obtainData(), 30)
          val handle = WrappedObject.fromBinder(response.readStrongBinder())
          response.recycle()
          WrappedObject.unwrap(handle)
        } catch (e: RemoteException) {
          RemoteCallErrors.rethrow(e)
          return
        }
        // When the keys match only the position is sent one-way and the existing marker is kept.
        // For example, a marker with identifier "a" moving from (10, 20) to (10, 21) keeps its
        // key, because the coordinate is not part of it.
        if (currentConfigKey == configKey) {
          try {
            val proxy = existingKind as MarkerProxy
            val response = proxy.obtainData()
            ParcelHelper.writeParcelable(response, LatLng(lat, lng))
            proxy.transactOneway(response, 3)
          } catch (e: RemoteException) {
            RemoteCallErrors.rethrow(e)
            return
          }
          newMarkersById[identifier] = existingMarker
          continue
        }
      }

      // A marker whose key differs is removed and rebuilt below; for a new identifier
      // existingMarker is null and nothing is removed.
      existingMarker?.remove()

      val anchorMap = markerData["anchor"] as? Map<*, *>
      val imageUri = markerData["imageUri"] as? String
      // A zero, negative or missing size becomes null, matching how markerConfigurationKey and
      // imageCacheKey treat sizes.
      val imageWidth = numberValue(markerData, "imageWidth").takeIf { it > 0 }
      val imageHeight = numberValue(markerData, "imageHeight").takeIf { it > 0 }
      // The anchor defaults set first are overwritten below with a fallback of 0.5 on both axes,
      // so a marker with no anchor map ends up anchored at 0.5, 0.5.
      val markerOptions = MarkerSettings().apply {
        this.anchorU = 0.5f
        this.anchorV = 1.0f
        this.visible = true
        this.flat = false
        this.rotation = 0.0f
        this.infoWindowAnchorU = 0.5f
        this.infoWindowAnchorV = 0.0f
        this.alpha = 1.0f
        this.collisionBehavior = 0
        this.position = LatLng(lat, lng)
        this.anchorU = numberValue(anchorMap, "x", 0.5).toFloat()
        this.anchorV = numberValue(anchorMap, "y", 0.5).toFloat()
        this.zIndex = numberValue(markerData, "zIndex").toFloat()

        // A null descriptor, for an http(s) URI not yet cached or an image that failed to load,
        // leaves the icon unset. Without an image URI a circle icon is drawn, using
        // createCircleMarker's defaults when there is no circle map.
        if (imageUri != null) {
          val descriptor = loadImageDescriptor(imageUri, imageWidth, imageHeight)
          if (descriptor != null) {
            this.icon = descriptor
          }
        } else {
          val circle = markerData["circle"] as? Map<*, *>
          this.icon = createCircleMarker(circle)
        }
      }

      // A null binder in the reply gives a null marker, which is then neither stored nor given an
      // image. A local interface in the binder is used directly, otherwise a proxy wraps the
      // binder, and a markerType of 1 selects AdvancedMapMarker.
      val marker = try {
        val response = gm.delegate.obtainData()
        ParcelHelper.writeParcelable(response, markerOptions)
        val response2 = gm.delegate.transactForReply(response, 11)
        val objectBinder = response2.readStrongBinder()
        val markerKind = if (objectBinder == null) null else {
          val interfaceObject = objectBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate")
          (interfaceObject as? MarkerDelegate)
            ?: MarkerProxy(objectBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 4)
        }
        response2.recycle()
        markerKind?.let {
          if (markerOptions.markerType == 1) AdvancedMapMarker(it) else MapMarker(it)
        }
      } catch (e: RemoteException) {
        RemoteCallErrors.rethrow(e)
        return
      }
      // The configuration key is stored on the new marker through the 29 transaction before the
      // marker is recorded under its identifier.
      if (marker != null) {
        try {
          val proxy = marker.delegate as MarkerProxy
          val response = proxy.obtainData()
          ParcelHelper.writeStrongInterface(response, WrappedObject(configKey))
          proxy.transactOneway(response, 29)
        } catch (e: RemoteException) {
          RemoteCallErrors.rethrow(e)
          return
        }
        newMarkersById[identifier] = marker

        // Remote image URIs are fetched asynchronously; the icon is updated on completion.
        if (imageUri != null && !imageDescriptorCache.containsKey(imageCacheKey(imageUri, imageWidth, imageHeight))) {
          loadImageDescriptorAsync(imageUri, imageWidth, imageHeight, loadGeneration, marker)
        }
      }
    }

    // These are markers whose identifiers were absent from the input or whose entry lacked a
    // coordinate.
    for (marker in markerById.values) marker.remove()

    markerById = newMarkersById
    currentMarkers = newMarkersById.values.toList()
  }

  private fun markerConfigurationKey(markerData: Map<String, Any?>): String {
    // Anchor, zIndex and size are derived with the same fallbacks setMarkers uses, so the key
    // describes the options a marker was built with.
    val anchorMap = markerData["anchor"] as? Map<*, *>
    val anchorX = numberValue(anchorMap, "x", 0.5).toFloat()
    val anchorY = numberValue(anchorMap, "y", 0.5).toFloat()
    val zIndex = numberValue(markerData, "zIndex").toFloat()
    val imageUri = markerData["imageUri"] as? String
    val imageWidth = numberValue(markerData, "imageWidth").takeIf { it > 0 }
    val imageHeight = numberValue(markerData, "imageHeight").takeIf { it > 0 }
    val circle = markerData["circle"] as? Map<*, *>
    val strokeColor = circle?.get("color") as? String ?: ""
    val borderColor = circle?.get("borderColor") as? String ?: ""
    val text = circle?.get("text") as? String ?: ""
    val textColor = circle?.get("textColor") as? String ?: ""

    // The coordinate is not part of the key, so moving a marker that has an identifier keeps its
    // key and its marker object. A non-positive image size counts as 0.0, the same as an absent
    // one. With no anchor, zIndex, image or circle, the key is
    // "anchor|0.5|0.5|z|0.0|image||0.0|0.0|circle|0.0|0.0||||0.0".
    return listOf(
      "anchor|$anchorX|$anchorY",
      "z|$zIndex",
      "image|${imageUri ?: ""}|${imageWidth ?: 0.0}|${imageHeight ?: 0.0}",
      "circle|${numberValue(circle, "size")}|${numberValue(circle, "borderWidth")}|$strokeColor|$borderColor|$text|$textColor|${numberValue(circle, "fontSize")}",
    ).joinToString("|")
  }

  private fun markerIdentifier(markerData: Map<String, Any?>): String {
    val explicitIdentifier = markerData["identifier"] as? String
    if (!explicitIdentifier.isNullOrEmpty()) {
      return explicitIdentifier
    }

    // Without an explicit identifier, the identifier is built from the coordinate and the image URI
    // and size, or the circle appearance. Only two such markers that look the same at the same
    // coordinate share an identifier, and only the first is kept.
    val coordinate = markerData["coordinate"] as? Map<*, *>
    // The position uses numberValue's Double output, so latitude 1.5 and longitude 2 give
    // "1.5|2.0", and a missing coordinate gives "0.0|0.0".
    val position = "${numberValue(coordinate, "latitude")}|${numberValue(coordinate, "longitude")}"
    val imageUri = markerData["imageUri"] as? String
    if (!imageUri.isNullOrEmpty()) {
      return "image|$position|$imageUri|${numberValue(markerData, "imageWidth").takeIf { it > 0 } ?: 0.0}|${numberValue(markerData, "imageHeight").takeIf { it > 0 } ?: 0.0}"
    }

    val circle = markerData["circle"] as? Map<*, *>
    if (circle != null) {
      return "circle|$position|${numberValue(circle, "size")}|${numberValue(circle, "borderWidth")}|${circle["color"] as? String ?: ""}|${circle["borderColor"] as? String ?: ""}|${circle["text"] as? String ?: ""}|${circle["textColor"] as? String ?: ""}|${numberValue(circle, "fontSize")}"
    }

    return IdGenerator.next()
  }

  /**
   * Draws a filled circle marker with an optional border onto a bitmap and
   * returns it as a [MarkerIcon].  Supports an optional text label centered
   * inside the circle with auto‑scaled font size.
   */
  private fun createCircleMarker(circle: Map<*, *>?): MarkerIcon {
    val density = context.resources.displayMetrics.density
    // Defaults are a 16 dp circle with a 2 dp white border, red fill, white text and a 12 dp font;
    // unparseable colors fall back to the same defaults.
    val sizeDp = numberValue(circle, "size", 16.0)
    val borderWidthDp = numberValue(circle, "borderWidth", 2.0)
    // The size in pixels is truncated and kept at least 1, so a size of 0 still yields a 1×1
    // bitmap.
    val sizePx = (sizeDp * density).toInt().coerceAtLeast(1)
    val borderWidth = (borderWidthDp * density).toFloat()
    val color = parseColor(circle?.get("color") as? String, Color.RED)
    val borderColor = parseColor(circle?.get("borderColor") as? String, Color.WHITE)
    val text = circle?.get("text") as? String
    val textColor = parseColor(circle?.get("textColor") as? String, Color.WHITE)
    val fontSizeDp = numberValue(circle, "fontSize", 12.0)
    val fontSizePx = (fontSizeDp * density).toFloat()

    val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val cx = sizePx / 2f
    val cy = sizePx / 2f
    // The stroke is centered on this radius so its outer edge touches the bitmap edge. With
    // density 2 and the defaults, the bitmap is 32 px, cx is 16, the border is 4 px, the stroke
    // radius is 14 and the fill radius is 12, reaching the stroke's inner edge.
    val radius = cx - borderWidth / 2f

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.FILL
      this.color = color
    }
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      this.strokeWidth = borderWidth
      this.color = borderColor
    }

    canvas.drawCircle(cx, cy, radius - borderWidth / 2f, fillPaint)
    if (borderWidth > 0) canvas.drawCircle(cx, cy, radius, strokePaint)

    if (!text.isNullOrEmpty()) {
      val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
        textSize = fontSizePx
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
      }
      // The text may use the width minus 4 dp; text measuring 30 px in a 32 px circle at density 2
      // has 24 px available, so its size is scaled by 24/30.
      val maxTextW = sizePx - 4f * density
      val tw = textPaint.measureText(text)
      if (tw > maxTextW && tw > 0f) {
        textPaint.textSize *= maxTextW / tw
      }
      val metrics = textPaint.fontMetrics
      // Ascent is negative and descent positive, so subtracting half their sum from cy centers the
      // glyphs vertically on the circle's center.
      val baseline = cy - (metrics.ascent + metrics.descent) / 2f
      canvas.drawText(text, cx, baseline, textPaint)
    }

    return MarkerIcons.fromBitmap(bitmap)
  }

  /**
   * Returns (and caches) a [MarkerIcon] for the given local image URI.
   * Returns null for `http(s)://` URIs, which are loaded asynchronously.
   * Resizes to the requested [imageWidth] × [imageHeight].
   */
  private fun loadImageDescriptor(
    uri: String,
    imageWidth: Double?,
    imageHeight: Double?
  ): MarkerIcon? {
    val cacheKey = imageCacheKey(uri, imageWidth, imageHeight)
    val cached = imageDescriptorCache[cacheKey]
    // A cached entry is returned for any scheme, including http(s) URIs whose background load has
    // already finished.
    if (cached != null) return cached

    // HTTP URIs are loaded asynchronously by the caller.
    if (uri.startsWith("http://") || uri.startsWith("https://")) {
      return null
    }

    // Synchronous load for local / asset URIs.
    val bitmap = loadBitmap(uri) ?: return null
    val resized = resizeBitmapIfNeeded(bitmap, imageWidth, imageHeight)
    val descriptor = MarkerIcons.fromBitmap(resized)
    imageDescriptorCache[cacheKey] = descriptor
    return descriptor
  }

  private fun imageCacheKey(uri: String, imageWidth: Double?, imageHeight: Double?) =
    "$uri|${imageWidth ?: 0.0}|${imageHeight ?: 0.0}"

  private fun loadBitmap(uri: String): Bitmap? {
    // The query string is dropped only for the asset, absolute-path and drawable branches; file
    // and content URIs are opened with the full string.
    val cleanPath = uri.substringBefore("?")
    return try {
      when {
        uri.startsWith("http://") || uri.startsWith("https://") -> {
          // Only reached from loadImageDescriptorAsync, off the main thread.
          URL(uri).openStream().use { BitmapFactory.decodeStream(it) }
        }

        uri.startsWith("file://") || uri.startsWith("content://") -> {
          context.contentResolver.openInputStream(Uri.parse(uri))?.use {
            BitmapFactory.decodeStream(it)
          }
        }

        uri.startsWith("asset://") -> {
          val assetPath = cleanPath.removePrefix("asset://").removePrefix("/")
          context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
        }

        uri.startsWith("asset:/") -> {
          val assetPath = cleanPath.removePrefix("asset:/").removePrefix("/")
          context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
        }

        // Everything after the first comma is Base64-decoded and the media type before it is
        // ignored.
        uri.startsWith("data:") -> {
          val base64 = uri.substringAfter(",")
          val bytes = Base64.decode(base64, Base64.DEFAULT)
          BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

        uri.startsWith("/") -> {
          BitmapFactory.decodeFile(cleanPath)
        }

        else -> {
          // Assume it may be a drawable resource name.
          loadDrawableBitmap(cleanPath)
        }
      }
    } catch (_: Exception) {
      // Any exception from opening or decoding becomes null, as does a stream BitmapFactory cannot
      // decode.
      null
    }
  }

  private fun loadDrawableBitmap(name: String): Bitmap? {
    // The name is tried as given and then as its last path segment without extension, so
    // "images/pin.png" is also looked up as "pin".
    val drawable = DrawableResources.find(context, name)
      ?: DrawableResources.find(context, name.substringAfterLast("/").substringBeforeLast("."))
      ?: return null
    // Drawables without an intrinsic size report a negative value, which is raised to 1 so the
    // bitmap can still be created.
    val w = drawable.intrinsicWidth.coerceAtLeast(1)
    val h = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, w, h)
    drawable.draw(canvas)
    return bitmap
  }

  private fun resizeBitmapIfNeeded(
    bitmap: Bitmap,
    imageWidth: Double?,
    imageHeight: Double?
  ): Bitmap {
    // Scaling happens only when both sizes are given; otherwise the bitmap keeps its own size.
    if (imageWidth == null || imageHeight == null) return bitmap
    val density = context.resources.displayMetrics.density
    // Sizes are density-independent and rounded, so 24 at density 2.625 becomes 63 px.
    val w = (imageWidth * density).roundToInt().coerceAtLeast(1)
    val h = (imageHeight * density).roundToInt().coerceAtLeast(1)
    if (bitmap.width == w && bitmap.height == h) return bitmap
    return Bitmap.createScaledBitmap(bitmap, w, h, true)
  }

  /**
   * Asynchronously loads a remote HTTP(S) image and swaps the icon on the
   * already‑added [MapMarker].  Results for a stale [generation] are ignored.
   */
  private fun loadImageDescriptorAsync(
    uri: String,
    imageWidth: Double?,
    imageHeight: Double?,
    generation: Int,
    marker: MapMarker
  ) {
    // Local URIs were handled synchronously by loadImageDescriptor, so only http(s) URIs start a
    // thread here.
    if (!uri.startsWith("http://") && !uri.startsWith("https://")) return

    Thread {
      // The network read runs on the new thread; a failed load ends the thread with no cache
      // entry, so a later setMarkers call tries again.
      val bitmap = loadBitmap(uri) ?: return@Thread

      // The result is handed back to the view's thread with post. A generation that no longer
      // matches means setMarkers ran again, and the bitmap is then discarded without caching.
      post {
        if (generation == markerGeneration) {
          val descriptor = MarkerIcons.fromBitmap(resizeBitmapIfNeeded(bitmap, imageWidth, imageHeight))
          imageDescriptorCache[imageCacheKey(uri, imageWidth, imageHeight)] = descriptor
          try {
            val proxy = marker.delegate as MarkerProxy
            val response = proxy.obtainData()
            ParcelHelper.writeStrongInterface(response, descriptor.handle)
            proxy.transactOneway(response, 18)
          } catch (e: RemoteException) {
            RemoteCallErrors.rethrow(e)
          }
        }
      }
    }.start()
  }

  /**
   * Parses a nullable color string (hex e.g. "#FF0000", or a named color)
   * into an Android color int.  Returns [fallback] when the string is
   * null or unparseable.
   */
  private fun parseColor(colorString: String?, fallback: Int): Int {
    // A null string returns the fallback at once; Color.parseColor throws IllegalArgumentException
    // for text it cannot parse, which also yields the fallback.
    if (colorString == null) return fallback
    return try {
      Color.parseColor(colorString)
    } catch (_: IllegalArgumentException) {
      fallback
    }
  }

  fun setScrollEnabled(value: Boolean) {
    scrollEnabled = value
    applyMapSettings()
  }

  fun setRotateEnabled(value: Boolean) {
    rotateEnabled = value
    applyMapSettings()
  }

  fun setPitchEnabled(value: Boolean) {
    pitchEnabled = value
    applyMapSettings()
  }

  fun setShowsCompass(value: Boolean) {
    showsCompass = value
    applyMapSettings()
  }

  private var zoomEnabled = true

  fun setZoomEnabled(value: Boolean) {
    zoomEnabled = value
    applyMapSettings()
  }

  private var toolbarEnabled = true

  fun setToolbarEnabled(value: Boolean) {
    toolbarEnabled = value
    applyMapSettings()
  }

  private var showsBuildings = true

  fun setShowsBuildings(value: Boolean) {
    showsBuildings = value
    applyMapSettings()
  }

  private var showsIndoors = true

  fun setShowsIndoors(value: Boolean) {
    showsIndoors = value
    applyMapSettings()
  }

  private var poiClickEnabled = true

  fun setPoiClickEnabled(value: Boolean) {
    poiClickEnabled = value
    // Only the POI listener is changed here, instead of sending every setting through
    // applyMapSettings.
    val gm = googleMap
    if (gm != null) {
      if (value) gm.setOnPoiClickListener { _ -> } else gm.setOnPoiClickListener(null)
    }
  }

  fun animateToRegion(region: Map<String, Any?>, duration: Int) {
    // Unlike setInitialRegion, the request is not stored, so a call before the map is ready is
    // dropped.
    val gm = googleMap ?: return
    moveToRegion(gm, region, duration)
  }

  private fun moveToRegion(gm: MapController, region: Map<String, Any?>, duration: Int) {
    val bounds = regionToBounds(region)
    // Retry once the view has been laid out.
    if (width <= 0 || height <= 0) {
      post { moveToRegion(gm, region, duration) }
      return
    }
    val viewWidth = width
    val viewHeight = height
    Checks.checkNotNull(bounds, "bounds must not be null")
    val update = try {
      val factory = CameraUpdateSupport.factoryDelegate
      Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
      val data = factory.obtainData()
      ParcelHelper.writeParcelable(data, bounds)
      data.writeInt(viewWidth)
      data.writeInt(viewHeight)
      data.writeInt(0)
      // The bounds, the view size and a trailing 0 go into one factory transaction whose reply
      // handle is the camera update.
      val reply = factory.transactForReply(data, 11)
      val handle = WrappedObject.fromBinder(reply.readStrongBinder())
      reply.recycle()
      Checks.assertNotNull(handle)
      handle
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    // A duration of zero or less sends the update through transaction 4, also used by
    // applyBaseMapPadding; a positive duration uses 7, with the duration and a null binder.
    if (duration <= 0) {
      try {
        val response = gm.delegate.obtainData()
        ParcelHelper.writeStrongInterface(response, update)
        gm.delegate.transactOneway(response, 4)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    } else {
      try {
        val response = gm.delegate.obtainData()
        ParcelHelper.writeStrongInterface(response, update)
        response.writeInt(duration)
        response.writeStrongBinder(null)
        gm.delegate.transactOneway(response, 7)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    }
  }

  private var scrollEnabled = true
  private var rotateEnabled = true
  private var pitchEnabled = true
  private var showsCompass = true

  fun onMapReady(gm: MapController) {
    // The map is stored before anything else so every method called below finds it.
    googleMap = gm
    applyMapSettings()
    setupRegionEvents(gm)

    // The initial region is applied before padding, and applyBaseMapPadding keeps the camera
    // position, so the region survives the padding change. Markers are built last, after polylines
    // and circles.
    initialRegion?.let { setInitialRegion(it) }
    setMapPadding(mapPadding)
    setPolylines(pendingPolylines)
    setCircles(pendingCircles)

    setMarkers(pendingMarkers)
  }

  private fun regionPayload(isGesture: Boolean): Map<String, Any?>? {
    // Returns an empty map when the map is not ready and null when a remote call fails after
    // RemoteCallErrors.rethrow.
    val gm = googleMap ?: return emptyMap()
    val projection = try {
      val delegate = gm.delegate
      val response = delegate.transactForReply(delegate.obtainData(), 26)
      val objectBinder = response.readStrongBinder()
      val projectionKind = if (objectBinder == null) null else {
        val interfaceObject = objectBinder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate")
        (interfaceObject as? ProjectionProxy)
          ?: ProjectionProxy(objectBinder, "com.google.android.gms.maps.internal.IProjectionDelegate", 4)
      }
      response.recycle()
      projectionKind
    } catch (e: RemoteException) {
      RemoteCallErrors.rethrow(e)
      return null
    }
    val visibleRegion = try {
      val response = projection!!.transactForReply(projection.obtainData(), 3)
      (ParcelHelper.readParcelable(response, VisibleMapRegion.CREATOR) as VisibleMapRegion).also { response.recycle() }
    } catch (e: RemoteException) {
      RemoteCallErrors.rethrow(e)
      return null
    }
    val bounds = visibleRegion.latLngBounds
    val southwest = bounds.southwest
    val northeast = bounds.northeast
    // For bounds west 10, east 30 the center longitude is 20 and the delta 20. For west 170, east
    // -170, east becomes 190, the delta is 20 and the center is 180, which LatLng keeps within
    // [-180, 180) as -180.
    val latitudeSum = southwest.latitude + northeast.latitude
    val east = northeast.longitude
    val west = southwest.longitude
    // Bounds crossing the antimeridian have east < west.
    val centerLongitude = ((if (west <= east) east else east + 360.0) + west) / 2.0
    val center = LatLng(latitudeSum / 2.0, centerLongitude)
    return mapOf(
      "region" to mapOf(
        "latitude" to center.latitude,
        "longitude" to center.longitude,
        "latitudeDelta" to northeast.latitude - southwest.latitude,
        "longitudeDelta" to (if (west <= east) east else east + 360.0) - west,
      ),
      "isGesture" to isGesture,
    )
  }

  /**
   * Registers camera listeners that forward region changes as events and,
   * when enabled, recenter the camera on the user location once movement ends.
   */
  private fun setupRegionEvents(gm: MapController) {
    // A reason of 1 marks the move as a gesture; the flag is kept for the other two listeners.
    val moveStart = CameraListenerStub { reason: Int ->
      lastCameraMoveWasGesture = reason == 1
      (onRegionChangeStart as EventDispatcher).dispatch(regionPayload(lastCameraMoveWasGesture))
    }
    try {
      val response = gm.delegate.obtainData()
      ParcelHelper.writeStrongInterface(response, moveStart)
      gm.delegate.transactOneway(response, 96)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    val downMotion = CameraListenerStub({ ->
      (onRegionChange as EventDispatcher).dispatch(regionPayload(lastCameraMoveWasGesture))
    }, 0.toByte())
    try {
      val response = gm.delegate.obtainData()
      ParcelHelper.writeStrongInterface(response, downMotion)
      gm.delegate.transactOneway(response, 97)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

    val idle = CameraListenerStub { ->
      (onRegionChangeComplete as EventDispatcher).dispatch(regionPayload(lastCameraMoveWasGesture))
      // After the completion event, when following is on, the 23 reply is read as a Location and,
      // if present, a camera update for that point is built and sent one-way.
      if (followsUserLocation) {
        val delegate = gm.delegate
        val location = try {
          val response = delegate.transactForReply(delegate.obtainData(), 23)
          (ParcelHelper.readParcelable(response, Location.CREATOR) as Location?).also { response.recycle() }
        } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return@CameraListenerStub }
        if (location != null) {
          val target = LatLng(location.latitude, location.longitude)
          val update = try {
            val factory = CameraUpdateSupport.factoryDelegate
            Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
            val data = factory.obtainData()
            ParcelHelper.writeParcelable(data, target)
            val reply = factory.transactForReply(data, 8)
            val handle = WrappedObject.fromBinder(reply.readStrongBinder())
            reply.recycle()
            Checks.assertNotNull(handle)
            handle
          } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return@CameraListenerStub }
          try {
            val response = delegate.obtainData()
            ParcelHelper.writeStrongInterface(response, update)
            delegate.transactOneway(response, 5)
          } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return@CameraListenerStub }
        }
      }
      // Resetting here means a later move without a fresh start event is reported as not a
      // gesture.
      lastCameraMoveWasGesture = false
    }
    try {
      val response = gm.delegate.obtainData()
      ParcelHelper.writeStrongInterface(response, idle)
      gm.delegate.transactOneway(response, 99)
    } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
  }

  private fun toPx(map: Map<*, *>?, key: String, density: Float): Int {
    // The product is truncated toward zero, so 10.9 px becomes 10.
    return (numberValue(map, key) * density).toInt()
  }

  fun setPolylines(polylines: List<Map<String, Any?>>) {
    pendingPolylines = polylines
    val gm = googleMap ?: return

    // Every polyline is removed and rebuilt on each call; unlike markers, nothing is reused.
    clearPolylines()

    val density = context.resources.displayMetrics.density

    val newPolylines = polylines.mapNotNull { polyline ->
      val coords = (polyline["coordinates"] as? List<*>) ?: return@mapNotNull null

      // Defaults are black and 1 dp; the width is multiplied by density to give pixels.
      val color = parseColor(polyline["strokeColor"] as? String, Color.BLACK)
      val widthDp = numberValue(polyline, "strokeWidth", 1.0)
      val strokeWidth = widthDp.toFloat() * density
      val strokeColors = polyline["strokeColors"] as? List<*>

      val points = coords.mapNotNull { toLatLng(it) }
      if (points.size <= 1) return@mapNotNull null

      val polylineOptions = PolylineSettings().apply {
        points.forEach { this.points.add(it) }
        this.color = color
        this.width = strokeWidth
        this.startCap = LineCap(1)
        this.endCap = LineCap(1)
      }

      val gmPolyline = try {
        val response = gm.delegate.obtainData()
        ParcelHelper.writeParcelable(response, polylineOptions)
        val response2 = gm.delegate.transactForReply(response, 9)
        val objectBinder = response2.readStrongBinder()
        val polylineKind = if (objectBinder == null) null else {
          val interfaceObject = objectBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate")
          (interfaceObject as? PolylineDelegate)
            ?: PolylineProxy(objectBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 4)
        }
        response2.recycle()
        MapPolyline(polylineKind)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }

      // Per-segment colors are sent only when strokeColors has entries; otherwise the single
      // stroke color applies.
      val spans = makeStyleSpans(strokeColors, color)
      if (spans.isNotEmpty()) {
        try {
          val proxy = gmPolyline.delegate as PolylineProxy
          val response = proxy.obtainData()
          response.writeTypedList(spans)
          proxy.transactOneway(response, 29)
        } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
      }

      gmPolyline
    }

    currentPolylines = newPolylines
  }

  private fun makeStyleSpans(
    strokeColors: List<Any?>?,
    fallbackColor: Int,
  ): List<StyleSpanSpec> {
    if (strokeColors.isNullOrEmpty()) return emptyList()

    // One span per color: the first is solid and each later one runs from the previous color to
    // its own. For ["#FF0000", "#00FF00", "#0000FF"] the spans are red to red, red to green and
    // green to blue; unparseable entries use the stroke color.
    return strokeColors.mapIndexed { index, colorValue ->
      val endColor = parseColor(colorValue as? String, fallbackColor)
      val gradient: GradientStroke = if (index == 0) {
        GradientStroke(0f, endColor, endColor, false, null)
      } else {
        val prevColor = parseColor(
          strokeColors[index - 1] as? String,
          fallbackColor,
        )
        GradientStroke(0f, prevColor, endColor, false, null)
      }
      StyleSpanSpec(gradient)
    }
  }

  private fun clearPolylines() {
    // Each polyline gets a one-way 1 transaction and the list is then emptied.
    currentPolylines.forEach {
      try {
        val proxy = it.delegate as PolylineProxy
        proxy.transactOneway(proxy.obtainData(), 1)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    }
    currentPolylines = emptyList()
  }

  fun setCircles(circles: List<Map<String, Any?>>) {
    pendingCircles = circles
    val gm = googleMap ?: return

    // Like polylines, every circle is removed and rebuilt on each call.
    clearCircles()

    val density = context.resources.displayMetrics.density

    val newCircles = circles.mapNotNull { circle ->
      val centerMap = circle["center"] as? Map<*, *> ?: return@mapNotNull null
      val lat = numberValue(centerMap, "latitude")
      val lng = numberValue(centerMap, "longitude")
      val radius = numberValue(circle, "radius")

      // The defaults are set first and then overwritten, so the effective defaults are a
      // transparent fill, a black 1 dp stroke and a zIndex of 1.
      val circleOptions = CircleSettings().apply {
        this.center = null
        this.radius = 0.0
        this.strokeWidth = 10.0f
        this.strokeColor = Color.BLACK
        this.fillColor = 0
        this.zIndex = 0.0f
        this.visible = true
        this.clickable = false
        this.strokePattern = null
        this.center = LatLng(lat, lng)
        this.radius = radius
        this.fillColor = parseColor(circle["fillColor"] as? String, Color.TRANSPARENT)
        this.strokeColor = parseColor(circle["strokeColor"] as? String, Color.BLACK)
        this.strokeWidth = (numberValue(circle, "strokeWidth", 1.0) * density).toFloat()
        this.zIndex = numberValue(circle, "zIndex", 1.0).toFloat()
      }

      try {
        val response = gm.delegate.obtainData()
        ParcelHelper.writeParcelable(response, circleOptions)
        val response2 = gm.delegate.transactForReply(response, 35)
        val objectBinder = response2.readStrongBinder()
        val circleKind = if (objectBinder == null) null else {
          val interfaceObject = objectBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate")
          (interfaceObject as? CircleDelegate)
            ?: CircleProxy(objectBinder, "com.google.android.gms.maps.model.internal.ICircleDelegate", 4)
        }
        response2.recycle()
        MapCircle(circleKind)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    }

    currentCircles = newCircles
  }

  private fun clearCircles() {
    currentCircles.forEach {
      try {
        val proxy = it.delegate as CircleProxy
        proxy.transactOneway(proxy.obtainData(), 1)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    }
    currentCircles = emptyList()
  }

  private fun clearMarkers() {
    // Called from onDestroy; also empties markerById so no removed marker can be reused.
    currentMarkers.forEach { it.remove() }
    currentMarkers = emptyList()
    markerById.clear()
  }

  private fun regionToBounds(region: Map<String, Any?>): LatLngBounds {
    val lat = numberValue(region, "latitude")
    val lng = numberValue(region, "longitude")
    // Missing deltas default to 0.01 degrees. For latitude 37, longitude -122 and default deltas,
    // southwest is (36.995, -122.005) and northeast is (37.005, -121.995).
    val latDelta = numberValue(region, "latitudeDelta", 0.01)
    val lngDelta = numberValue(region, "longitudeDelta", 0.01)

    val southwest = LatLng(lat - latDelta / 2, lng - lngDelta / 2)
    val northeast = LatLng(lat + latDelta / 2, lng + lngDelta / 2)

    return LatLngBounds(southwest, northeast)
  }

  private fun toLatLng(value: Any?): LatLng? {
    // Anything that is not a map gives null, and setPolylines drops it; missing latitude or
    // longitude becomes 0.
    val point = value as? Map<*, *> ?: return null
    return LatLng(
      numberValue(point, "latitude"),
      numberValue(point, "longitude"),
    )
  }

  private fun numberValue(
    map: Map<*, *>?,
    key: String,
    fallback: Double = 0.0,
  ): Double {
    // Numbers are converted, numeric strings such as "12.5" are parsed, and a null map, a missing
    // key or a value like "abc" gives the fallback.
    val value = map?.get(key)
    return when (value) {
      is Number -> value.toDouble()
      is String -> value.toDoubleOrNull() ?: fallback
      else -> fallback
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Sends lifecycle step 1 on attach unless the view has been destroyed.
    if (!destroyed) {
      val delegate = mapView.lifecycleHelper
      delegate.enqueue(LifecycleStep(1, delegate))
    }
  }

  override fun onDetachedFromWindow() {
    if (!destroyed) {
      val delegate = mapView.lifecycleHelper
      // With a holder present, a one-way 4 transaction goes to its view delegate; otherwise queued
      // steps whose required state is 5 or more are dropped from the tail of the pending list.
      val googleProvider = delegate.delegateHolder as MapDelegateHolder?
      if (googleProvider != null) {
        try {
          val viewDelegate = googleProvider.viewDelegate as MapViewDelegateProxy
          viewDelegate.transactOneway(viewDelegate.obtainData(), 4)
        } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
      } else {
        val d = delegate.pendingSteps as LinkedList<*>
        while (!d.isEmpty() && (d.last as LifecycleStep).requiredState() >= 5) {
          d.removeLast()
        }
      }
    }
    super.onDetachedFromWindow()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Needed alongside the container's layout listener because applyBaseMapPadding also requires
    // this view to have a positive size; the apply is posted and skipped once destroyed.
    if (mapPaddingDeferred && w > 0 && h > 0) {
      post {
        if (!destroyed) {
          applyDeferredMapPadding()
        }
      }
    }
  }

  fun onDestroy() {
    // The flag is set first so posted padding work and later attach or detach calls do nothing.
    destroyed = true
    // Overlays are removed before the map's view delegate receives transaction 5.
    clearMarkers()
    clearPolylines()
    clearCircles()

    val delegate = mapView.lifecycleHelper
    val googleProvider = delegate.delegateHolder as MapDelegateHolder?
    if (googleProvider != null) {
      try {
        val viewDelegate = googleProvider.viewDelegate as MapViewDelegateProxy
        viewDelegate.transactOneway(viewDelegate.obtainData(), 5)
      } catch (e: RemoteException) { RemoteCallErrors.rethrow(e); return }
    } else {
      // Without a holder, queued steps whose required state is 1 or more are dropped from the tail
      // of the pending list.
      val d = delegate.pendingSteps as LinkedList<*>
      while (!d.isEmpty() && (d.last as LifecycleStep).requiredState() >= 1) {
        d.removeLast()
      }
    }
  }
}
