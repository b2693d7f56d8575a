/*
 * Hosts an AMap MapView inside an Expo view and drives the map's lifecycle from window attach,
 * window detach and an explicit onDestroy call. Props arrive through setters that store a field
 * and then reapply the whole group the field belongs to, either gestures or the user-location
 * layer, so props can arrive in any order. Markers and polylines are replaced as a whole: the
 * previous objects are removed from the map before the new ones are added. The location icon is
 * built synchronously from a resource or loaded over the network on the coroutine scope, and
 * loadingMyLocationIconUri drops results that are out of date. Every color goes through
 * parseColor, which falls back to blue.
 */
package expo.modules.amap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.LinearLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions

import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.ViewEventDelegate
import expo.modules.kotlin.views.ExpoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

class ExpoAmapView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
    // 创建事件监听器------
    // 地图加载完成事件
    private val onLoad by ViewEventDelegate<Map<String, Any>>(this, null)
    /**
     * Runs on Main so that map calls resume there; onDestroy cancels it, so a network icon load
     * that is still pending never reaches the map.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    // MapView 作为主要的地图容器
    internal val mapView = MapView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Zoom controls are turned off here, but setupGestureSettings in init sets them again from
        // zoomEnabled.
        getMap().apply {
            setTouchPoiEnable(false)
            showBuildings(false)
            setTrafficEnabled(false)
            uiSettings.apply {
                isZoomControlsEnabled = false
                isCompassEnabled = false
                isIndoorSwitchEnabled = false
                isScaleControlsEnabled = false
                setLogoBottomMargin(32)
            }
        }
    }
    /**
     * This is the same map object that mapView holds; init first touches it through
     * setupGestureSettings.
     */
    private val aMap: AMap by lazy { mapView.getMap() }
    // 标记点管理 - 只保存当前显示的标记点
    private var currentMarkers: List<Marker> = emptyList()
    // 折线管理 - 保存当前显示的折线
    private var currentPolylines: List<Polyline> = emptyList()
    // 地图手势设置相关属性
    private var zoomEnabled: Boolean = true
    private var scrollEnabled: Boolean = true
    private var rotateEnabled: Boolean = true
    private var tiltEnabled: Boolean = true
    // 初始区域设置标记
    private var initialRegionSet: Boolean = false
    /**
     * Set only by onDestroy; mapView.onDestroy runs only when the view is detached after onDestroy
     * has been called.
     */
    private var isDestroyed: Boolean = false
    // 用户位置相关属性
    private var showsUserLocation: Boolean = false
    private var followUserLocation: Boolean = false
    private var myLocationStyle: MyLocationStyle? = null
    @JvmField
    var myLocationIconUri: String? = null
    private var myLocationRadiusFillColor: Int? = null
    /**
     * Null while no icon is set, while a load is pending, or after a load fails;
     * updateUserLocationSettings applies it only when it is non-null.
     */
    var myLocationIconBitmapDescriptor: BitmapDescriptor? = null
    /**
     * Path of the icon currently being loaded; the network callback compares against it to discard
     * stale results.
     */
    var loadingMyLocationIconUri: String? = null

    init {
        Log.d("expo-amap", "init")
        addView(mapView)
        // onCreate must come before the onResume in onAttachedToWindow; no saved state is passed.
        mapView.onCreate(null)
        setupGestureSettings()
    }

    /**
     * Called by each gesture setter after it changes its field; all four flags are applied
     * together every time.
     */
    private fun updateGestureSettings() {
        aMap.getUiSettings().apply {
            isZoomGesturesEnabled = zoomEnabled
            isScrollGesturesEnabled = scrollEnabled
            isRotateGesturesEnabled = rotateEnabled
            isTiltGesturesEnabled = tiltEnabled
            isZoomControlsEnabled = zoomEnabled
        }
    }

    private fun setupGestureSettings() {
        aMap.getUiSettings().apply {
            isZoomGesturesEnabled = zoomEnabled
            isScrollGesturesEnabled = scrollEnabled
            isRotateGesturesEnabled = rotateEnabled
            isTiltGesturesEnabled = tiltEnabled
            // Zoom buttons follow zoomEnabled here and in updateGestureSettings, which overrides
            // the false set at construction.
            isZoomControlsEnabled = zoomEnabled
        }
    }

    override fun onAttachedToWindow() {
        Log.d("expo-amap", "onAttachedToWindow")
        super.onAttachedToWindow()
        // 关键：手动驱动 lifecycle
        mapView.onResume()
    }

    /**
     * Marks the view as destroyed, cancels pending icon loads and turns the location layer off;
     * the map itself is torn down on the next detach.
     */
    fun onDestroy() {
        isDestroyed = true
        Log.d("expo-amap", "onDestroy")
        coroutineScope.cancel()
        cleanupUserLocationResources()
    }

    override fun onDetachedFromWindow() {
        // 关键：手动驱动 lifecycle
        Log.d("expo-amap", "onDetachedFromWindow")
        // onPause runs on every detach and pairs with the onResume in onAttachedToWindow when the
        // view is reattached.
        mapView.onPause()
        if (isDestroyed) {
            mapView.onDestroy()
        }
        super.onDetachedFromWindow()
    }

    // 在 IO 调度器上异步加载网络图标
    private fun loadNetworkImageAsync(imagePath: String) {
        coroutineScope.launch(Dispatchers.IO) {
            val bitmap = try {
                // decodeStream yields null for data that is not an image; a null bitmap leaves the
                // descriptor null, so the default location icon is used.
                URL(imagePath).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.w("expo-amap", "loadNetworkImageAsync: $imagePath", e)
                null
            }
            withContext(Dispatchers.Main) {
                // A newer icon was asked for while this one loaded: it is dropped.
                if (loadingMyLocationIconUri != imagePath) return@withContext
                myLocationIconBitmapDescriptor = bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
                loadingMyLocationIconUri = null
                // Reapplies the style with the new icon; if showsUserLocation is off, this only
                // keeps the layer disabled.
                updateUserLocationSettings()
            }
        }
    }

    private fun cleanupUserLocationResources() {
        aMap.setMyLocationEnabled(false)
        myLocationStyle = null
    }

    // 创建圆形标记点图标
    private fun createCircleMarkerBitmap(size: Int, backgroundColor: Int, borderWidth: Float, borderColor: Int, text: String?, textColor: Int, fontSize: Float): Bitmap {
        // 创建位图
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Draws a border ring and a filled disc centred in a square bitmap, with optional text on
        // top.
        val canvas = Canvas(bitmap)
        
        // 计算中心坐标和半径
        val centerX = size / 2f
        val centerY = size / 2f
        // The stroke is centred on this radius, so its outer edge touches the bitmap edge: with
        // size 48 and border 6, radius is 21 and the ring spans 18 to 24.
        val radius = (size / 2f) - (borderWidth / 2f)
        
        // 绘制边框（如果边框宽度大于0）
        if (borderWidth > 0) {
            val borderPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                color = borderColor
            }
            canvas.drawCircle(centerX, centerY, radius, borderPaint)
        }
        
        // 绘制背景色
        val bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = backgroundColor
        }
        // The fill stops at the inner edge of the ring; in the example above that is 21 - 3 = 18.
        canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, bgPaint)
        
        // 绘制文字（如果有文字）
        if (!text.isNullOrEmpty()) {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColor
                textAlign = Paint.Align.CENTER
                textSize = fontSize
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            
            // 自适应文字大小
            val maxWidth = size - (4 * context.resources.displayMetrics.density)
            val textWidth = textPaint.measureText(text)
            // Text wider than the bitmap minus 4dp is shrunk proportionally: with 48px and density
            // 2, maxWidth is 40, and text 80 wide halves a 24px font to 12px.
            if (textWidth > maxWidth && textWidth > 0) {
                val scaleFactor = maxWidth / textWidth
                textPaint.textSize = textPaint.textSize * scaleFactor
            }
            
            // 计算文字垂直居中位置
            val fontMetrics = textPaint.fontMetrics
            // ascent is negative, so with ascent -20 and descent 5 this gives -15, and the
            // baseline at centerY + 7.5 centres the glyphs vertically.
            val textHeight = fontMetrics.descent + fontMetrics.ascent
            val textY = centerY - textHeight / 2f
            
            canvas.drawText(text, centerX, textY, textPaint)
        }
        
        return bitmap
    }

    // 更新用户位置设置
    fun updateUserLocationSettings() {
        // Builds a new style from every current field on each call, so any single setter can call
        // it without losing the other settings.
        if (showsUserLocation) {
            // 配置高德地图的定位功能
            myLocationStyle = MyLocationStyle().apply {
                strokeWidth(0f)
                myLocationRadiusFillColor?.let {
                    radiusFillColor(it)
                }
                // Type 0 is the base value, and type 4 replaces it when followUserLocation is set;
                // the refresh interval is 2000 ms.
                myLocationType(0)
                // 设置定位间隔
                interval(2000)
                // 设置是否跟随用户移动
                if (followUserLocation) {
                    myLocationType(4)
                }
                myLocationIconBitmapDescriptor?.let {
                    Log.d("expo-amap", "updateUserLocationSettings: set custom icon")
                    myLocationIcon(it)
                }
            }

            aMap!!.setMyLocationStyle(myLocationStyle)
            aMap!!.setMyLocationEnabled(true)
        } else {
            aMap!!.setMyLocationEnabled(false)
            myLocationStyle = null
        }
    }

    // 监听initialRegion的变化，但只在第一次设置时生效
    fun setInitialRegion(region: Map<String, Any>) {
        // 如果已经设置过初始区域，则不再更新
        if (initialRegionSet) {
            return
        }

        // latitude, longitude, latitudeDelta and longitudeDelta must all be present as Double;
        // otherwise the cast throws and initialRegionSet stays false.
        region.let { regionMap ->
            val latitude = regionMap["latitude"] as Double
            val longitude = regionMap["longitude"] as Double
            val latitudeDelta = regionMap["latitudeDelta"] as Double
            val longitudeDelta = regionMap["longitudeDelta"] as Double

            val latlng = LatLng(latitude, longitude)

            // 计算经纬度边界范围，用于显示完整的区域
            val northEast = LatLng(
                latitude + (latitudeDelta / 2),
                longitude + (longitudeDelta / 2)
            )
            // Each delta is split evenly around the centre: a latitude of 30 with a delta of 0.2
            // gives bounds from 29.9 to 30.1.
            val southWest = LatLng(
                latitude - (latitudeDelta / 2),
                longitude - (longitudeDelta / 2)
            )

            // 使用边界范围来设置地图视图
            val bounds = LatLngBounds.Builder()
                .include(northEast)
                .include(southWest)
                .build()

            // Moves the camera without animation and with zero padding; initialRegionSet is set
            // afterwards, so later calls return early.
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
            
            // 标记初始区域已设置
            initialRegionSet = true
        }
    }

    fun setZoomEnabled(enabled: Boolean) {
        this.zoomEnabled = enabled
        updateGestureSettings()
    }

    fun setScrollEnabled(enabled: Boolean) {
        this.scrollEnabled = enabled
        updateGestureSettings()
    }

    fun setRotateEnabled(enabled: Boolean) {
        this.rotateEnabled = enabled
        updateGestureSettings()
    }

    fun setTiltEnabled(enabled: Boolean) {
        this.tiltEnabled = enabled
        updateGestureSettings()
    }

    fun setShowsUserLocation(showsUserLocation: Boolean) {
        this.showsUserLocation = showsUserLocation
        // Each location setter stores its value and then rebuilds the whole location style.
        updateUserLocationSettings()
    }

    fun setFollowUserLocation(followUserLocation: Boolean) {
        this.followUserLocation = followUserLocation
        updateUserLocationSettings()
    }

    fun setMyLocationIconUri(imagePath: String?) {
        // The descriptor is cleared first, so the default icon shows until the new one is ready.
        this.myLocationIconUri = imagePath
        this.myLocationIconBitmapDescriptor = null
        this.loadingMyLocationIconUri = imagePath
        imagePath?.let {
            // Paths starting with http, which includes https, load in the background; other paths
            // are resolved as drawable resources.
            if (it.startsWith("http")) {
                loadNetworkImageAsync(it)
                return
            }
            val drawable: Drawable? = ResourceDrawableIdHelper.instance.getResourceDrawable(context, it)
            Log.d("expo-amap", "setMyLocationIconUri: uri=$it drawable=$drawable")
            // When no drawable is found, the loading state is cleared and the layer falls back to
            // the default icon.
            if (drawable == null) {
                loadingMyLocationIconUri = null
                updateUserLocationSettings()
                return
            }
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            // Draws the drawable into a bitmap that matches its intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            myLocationIconBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            val myLocationIconBitmapDescriptor = myLocationIconBitmapDescriptor
            loadingMyLocationIconUri = null
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            Log.d("expo-amap", "setMyLocationIconUri: ${myLocationIconBitmapDescriptor} width: ${width} height: ${height}")
            updateUserLocationSettings()
        }
        if (imagePath == null) {
            // A null path only reapplies the style, which now has no custom icon.
            updateUserLocationSettings()
            return
        }
    }

    fun setMyLocationRadiusFillColor(color: String?) {
        color?.let {
            // The private parseColor accepts rgb() and rgba() and yields blue on unrecognised
            // input.
            this.myLocationRadiusFillColor = parseColor(it)
        } ?: run {
            this.myLocationRadiusFillColor = null
        }
        updateUserLocationSettings()
    }

    // 清除现有标记点
    private fun clearMarkers() {
        currentMarkers.forEach { marker ->
            marker.remove()
        }
        currentMarkers = emptyList()
    }

    // 清除现有折线
    private fun clearPolylines() {
        currentPolylines.forEach { polyline ->
            polyline.remove()
        }
        currentPolylines = emptyList()
    }

    /**
     * Replaces every marker. Each entry needs a coordinate map with numeric latitude and
     * longitude; the other keys are optional, and a color that is not a String falls back to its
     * default.
     */
    fun setMarkers(markers: List<Map<String, Any>>) {
        // 先清除现有标记点
        clearMarkers()

        // 添加新的标记点
        val newMarkers = markers.map { markerInfo ->
            val coordinate = markerInfo["coordinate"] as Map<String, Any>
            val latitude = (coordinate["latitude"] as Number).toDouble()
            val longitude = (coordinate["longitude"] as Number).toDouble()

            // 获取可选属性
            val backgroundColor = (markerInfo["color"] as? String)?.let { parseColor(it) } ?: 0xFFFF0000.toInt() // 默认红色
            val size = (markerInfo["size"] as? Number)?.toFloat() ?: 16f
            val borderWidth = (markerInfo["borderWidth"] as? Number)?.toFloat() ?: 2f
            val borderColor = (markerInfo["borderColor"] as? String)?.let { parseColor(it) } ?: 0xFFFFFFFF.toInt() // 默认白色边框
            val text = markerInfo["text"] as? String
            val textColor = (markerInfo["textColor"] as? String)?.let { parseColor(it) } ?: 0xFFFFFFFF.toInt() // 默认白色文字
            val fontSize = (markerInfo["fontSize"] as? Number)?.toFloat() ?: 12f
            // Defaults: red fill, white border and text, size 16, border 2, font 12, zIndex 0, all
            // in dp except the colors.
            val zIndex = (markerInfo["zIndex"] as? Number)?.toDouble() ?: 0.0

            // 转换大小到像素（dp转px）
            val sizeInPx = (size * context.resources.displayMetrics.density).toInt()
            // dp values are scaled by density: at density 3, size 16 becomes 48px, border 2
            // becomes 6px and font 12 becomes 36px.
            val borderWidthInPx = borderWidth * context.resources.displayMetrics.density
            val fontSizeInPx = fontSize * context.resources.displayMetrics.density

            // 创建自定义图标
            val customIcon = createCircleMarkerBitmap(
                size = sizeInPx,
                backgroundColor = backgroundColor,
                borderWidth = borderWidthInPx,
                borderColor = borderColor,
                text = text,
                textColor = textColor,
                fontSize = fontSizeInPx
            )

            // 创建标记点选项
            val markerOptions = MarkerOptions()
                .position(LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(customIcon))
                .anchor(0.5f, 0.5f)  // 将标记点锚点设置为中心
                .zIndex(zIndex.toFloat())

            // 添加标记点到地图
            aMap!!.addMarker(markerOptions)
        }

        // 更新当前标记点列表
        currentMarkers = newMarkers
    }

    /**
     * Replaces every polyline; each entry needs a coordinates list of maps with numeric latitude
     * and longitude.
     */
    fun setPolylines(polylines: List<Map<String, Any>>) {
        // 先清除现有折线
        clearPolylines()

        // 添加新的折线
        polylines.let {
            val newPolylines = it.map { polylineInfo ->
                val coordinatesList = polylineInfo["coordinates"] as List<Map<String, Any>>
                val strokeColor = (polylineInfo["color"] as? String)?.let { parseColor(it) } ?: android.graphics.Color.BLUE // 默认蓝色
                // Only a Double width is read; a value of any other type uses 10.
                val strokeWidth = (polylineInfo["width"] as? Double)?.toFloat() ?: 10f
                val strokeColors = polylineInfo["strokeColors"] as? List<String>

                // 转换坐标点
                val latLngList = coordinatesList.map { coordinate ->
                    val latitude = (coordinate["latitude"] as Number).toDouble()
                    val longitude = (coordinate["longitude"] as Number).toDouble()
                    LatLng(latitude, longitude)
                }

                // 创建折线选项
                val polylineOptions = PolylineOptions()
                    .addAll(latLngList)
                    .width(strokeWidth)

                // 检查是否有strokeColors，决定使用渐变色还是单一颜色
                if (strokeColors != null && strokeColors.size == coordinatesList.size) {
                    // 使用渐变色，colorValues需要Int类型的颜色列表
                    val colorList = strokeColors.map { parseColor(it) }
                    // A gradient is used only when strokeColors holds exactly one color per
                    // coordinate; otherwise the single color is used.
                    polylineOptions.colorValues(colorList)
                    polylineOptions.useGradient(true)
                } else {
                    // 使用单一颜色
                    polylineOptions.color(strokeColor)
                }

                // 添加折线到地图
                aMap!!.addPolyline(polylineOptions)
            }

            // 更新当前折线列表
            currentPolylines = newPolylines
        }
    }

    // 颜色解析辅助方法
    private fun parseColor(colorStr: String): Int {
        // Never throws: malformed numbers, missing values and unknown formats all end in
        // Color.BLUE.
        return try {
            // 支持 rgb()、rgba() 以及 Color.parseColor 可识别的格式（如 #RRGGBB 或 #AARRGGBB）
            when {
                colorStr.trim().startsWith("rgb(") && colorStr.trim().endsWith(")") -> {
                    val rgbContent = colorStr.trim().removePrefix("rgb(").removeSuffix(")")
                    val rgbValues = rgbContent.split(",").map { it.trim().toInt() }
                    if (rgbValues.size >= 3) {
                        android.graphics.Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2])
                    } else {
                        android.graphics.Color.BLUE
                    }
                }

                // A string starting with rgba( does not match the rgb( branch above, because its
                // fourth character is a rather than an opening parenthesis.
                colorStr.trim().startsWith("rgba(") && colorStr.trim().endsWith(")") -> {
                    val rgbaContent = colorStr.trim().removePrefix("rgba(").removeSuffix(")")
                    val rgbaValues = rgbaContent.split(",").map { it.trim() }
                    if (rgbaValues.size >= 4) {
                        val r = rgbaValues[0].toInt()
                        val g = rgbaValues[1].toInt()
                        val b = rgbaValues[2].toInt()
                        // Alpha is a fraction scaled to 0–255: rgba(255,0,0,0.5) becomes argb(127,
                        // 255, 0, 0).
                        val a = (rgbaValues[3].toFloat() * 255).toInt()
                        android.graphics.Color.argb(a, r, g, b)
                    } else {
                        android.graphics.Color.BLUE
                    }
                }

                else -> {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and
                    // throws on anything else.
                    android.graphics.Color.parseColor(colorStr.trim())
                }
            }
        } catch (e: Exception) {
            android.util.Log.w("expo-amap", "Failed to parse color: $colorStr", e)
            android.graphics.Color.BLUE
        }
    }
}
