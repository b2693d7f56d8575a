/*
 * Shows today's water intake on a Glance home-screen widget, using data kept in the widget's
 * preferences. provideGlance reads the JSON string stored under "WATER_WIDGET_DATA" and parses it
 * through WaterWidgetData.fromJson. If nothing parses, it shows a tappable placeholder. Otherwise
 * it sorts the current size into a shape with determineWaterWidgetShape and passes the data to
 * WaterSmallWidget (SMALL and TALL) or WaterMediumWidget (WIDE). Both layouts clamp the
 * percentage, get a configuration and a text line from HydrationConfigurationManager, draw the
 * background and a progress ring as bitmaps, and format volumes with formatVolume; only the wide
 * layout adds quick-add chips, whose icons come from getBeverageIconResId.
 */
package com.fensarix.fito

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.LocalState
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider

/**
 * Its state comes from WidgetKitGlanceStateDefinition, which is why LocalState inside
 * provideContent can be cast to WidgetKitGlanceState below.
 */
class WaterTrackingWidget : GlanceAppWidget() {
    override val stateDefinition: GlanceStateDefinition<*> = WidgetKitGlanceStateDefinition()

    /**
     * Size, state and parsed data are all read inside provideContent, so each composition works
     * from the current values rather than from anything cached on the widget object.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val size = LocalSize.current
            // The shape is worked out before the data is checked, but the placeholder branch
            // ignores it.
            val shape = determineWaterWidgetShape(size)
            // This cast relies on stateDefinition above producing a WidgetKitGlanceState; a
            // different state type would make it fail.
            val glanceState = LocalState.current as WidgetKitGlanceState
            val prefs = glanceState.preferences
            
            // Get water data stored for the widget
            val apiResponseJson = prefs.getString("WATER_WIDGET_DATA", null)
            // A missing key gives null here, and a present but unparsable string also ends as null
            // because fromJson catches parse failures.
            val waterData = if (apiResponseJson != null) {
                WaterWidgetData.fromJson(apiResponseJson)
            } else {
                null
            }
            
            // Both the missing key and the failed parse land here; the placeholder still gets the
            // same createWidgetDeepLinkAction(context, "water") click as the data layouts.
            if (waterData == null) {
                // No data or invalid JSON, show placeholder
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(androidx.glance.unit.ColorProvider(Color.White))
                        .cornerRadius(android.R.dimen.system_app_widget_background_radius)
                        .clickable(createWidgetDeepLinkAction(context, "water")),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Open the app to sync water data",
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            color = androidx.glance.unit.ColorProvider(Color.Gray)
                        )
                    )
                }
                // Returning from the provideContent lambda ends this composition, so the shape
                // layouts below never run without data, and after this point waterData is
                // smart-cast to non-null.
                return@provideContent
            }
            
            // Choose the layout by widget shape
            when (shape) {
                // SMALL and TALL share one layout; isSmallSize is true only for SMALL.
                WaterWidgetShape.SMALL, WaterWidgetShape.TALL -> {
                    // Traced through determineWaterWidgetShape: a 160×80 dp widget is SMALL and
                    // gets the reduced sizes, while 150×150 dp is TALL and gets the larger ones.
                    WaterSmallWidget(data = waterData, isSmallSize = shape == WaterWidgetShape.SMALL)
                }
                WaterWidgetShape.WIDE -> {
                    // Only sizes with a ratio of at least 1.8 and a width above 180 dp reach this
                    // layout, e.g. 320×120 dp.
                    WaterMediumWidget(data = waterData)
                }
            }
        }
    }
}

// MARK: - Color Constants

internal val textCurrentColor = Color(0xFF333333)

/**
 * Grey for the target volume, next to textCurrentColor for the current volume; being internal,
 * both can be used by other files in the same module.
 */
internal val textTargetColor = Color(0xFFAAAAAA)


/**
 * Start color passed, together with waterBgEndColor, to BackgroundDrawer.createBackgroundBitmap in
 * both layouts.
 */
private val waterBgStartColor = android.graphics.Color.parseColor("#D1F4FF")

/**
 * As an ARGB color int, 0 has zero alpha, so this end color is fully transparent.
 */
private val waterBgEndColor = 0  // Transparentní

/**
 * Kept as an Int because the bitmap drawer calls take int colors; Compose-side uses wrap it as
 * Color(waterBlueInt).
 */
internal val waterBlueInt = android.graphics.Color.parseColor("#49d3ff")

// MARK: - Size-based Layout Selection

/**
 * Rozhodne, zda má použít SMALL, TALL či WIDE layout podle aktuální šířky a výšky.
 */
private fun determineWaterWidgetShape(size: DpSize): WaterWidgetShape {
    // fallback
    val w = size.width.value
    val h = size.height.value
    // Without this check, w / 0f would give Infinity (or NaN when both are 0) and enter the ratio
    // branch; returning TALL sends a zero height to the larger vertical layout instead.
    if (h == 0f) return WaterWidgetShape.TALL

    // Width over height in dp: 320×120 gives about 2.67, and 150×150 gives 1.0.
    val ratio = w / h

    // WIDE je pro ratio >= 1.8, jinak TALL
    return when {
        // Only clearly horizontal sizes get here, and then width alone decides. 160×80 (ratio 2.0,
        // width 160 ≤ 180) is SMALL, and 320×120 (ratio 2.67, width 320) is WIDE. Any ratio below
        // 1.8, square sizes included, falls to TALL.
        ratio >= 1.8 -> {
            // rozlišíme SMALL x WIDE podle šířky
            if (w <= 180f) {
                WaterWidgetShape.SMALL
            } else {
                WaterWidgetShape.WIDE
            }
        }
        
        else -> WaterWidgetShape.TALL
    }
}

/**
 * Formátuje objem na text s jednotkou.
 */
internal fun formatVolume(microml: Int, unit: String): String {
    // This is an exact string match: only "fl oz" takes this branch, and every other unit string
    // goes to the division by 1000 with the unit appended without a space.
    return if (unit == "fl oz") {
        // Divides as a Double, then truncates toward zero: 59147 gives 2.0, so "2 fl oz", while
        // 59000 gives 1.99…, so "1 fl oz".
        val fl = (microml / 29573.5).toInt()
        "$fl $unit"
    } else {
        // Integer division truncates: 250000 with unit "ml" gives "250ml", and 999 gives "0ml".
        val ml = microml / 1000
        "$ml$unit"
    }
}

/**
 * Medium widget.
 */
// MARK: - Medium Widget
@Composable
fun WaterMediumWidget(data: WaterWidgetData) {
    // Clamps to 0.0..1.0 so the ring never passes 100 and the check mark covers any overshoot;
    // e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
    val percentage = minOf(1.0, maxOf(0.0, data.percentage))
    
    // Configuration and line are both derived from userId and timestamp; the configuration is also
    // passed into getLine, and its image fills the right side of the row.
    val configuration = HydrationConfigurationManager.getConfiguration(
        userId = data.userId,
        timestamp = data.timestamp
    )
    
    val line = HydrationConfigurationManager.getLine(
        configuration = configuration,
        timestamp = data.timestamp,
        userId = data.userId
    )
    
    // The outer box paints the white rounded card; the inner box layers the bitmap background, the
    // click action and the padding on top of it.
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // The background bitmap is rendered at three times the dp size from LocalSize (250×110 dp
        // becomes 750×330) and cropped to fill. The whole inner area carries the same "water"
        // click action as the placeholder.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ImageProvider(com.fensarix.fito.BackgroundDrawer.createBackgroundBitmap(
                    LocalContext.current,
                    (LocalSize.current.width.value * 3).toInt(),
                    (LocalSize.current.height.value * 3).toInt(),
                    waterBgStartColor,
                    waterBgEndColor
                )), contentScale = ContentScale.Crop)
                .clickable(createWidgetDeepLinkAction(LocalContext.current, "water"))
                .padding(horizontal = 14.dp, vertical = 10.dp)
        ) {
            // The left column holds the ring, volumes, line and chips; the right side holds the
            // configuration image, scaled to fit.
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Levá strana
                Column {
                    // Progress grid
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Centers the check mark over the ring. The ring bitmap is 108 for a 36 dp
                        // slot, the same 3× factor as the background. Its progress is percentage ×
                        // 100 truncated, so 0.657 draws 65, and its track uses waterBlueInt's RGB
                        // (73, 211, 255) at alpha 51 of 255.
                        Box(contentAlignment = Alignment.Center) {
                            // Circular progress indicator
                            Image(
                                provider = ImageProvider(
                                    com.fensarix.fito.ProgressBarDrawer.createCircularProgressBarBitmap(
                                        LocalContext.current,
                                        progress = (percentage * 100).toInt(),
                                        size = 108, // 3x pro vysoké rozlišení
                                        strokeWidth = 12f,
                                        backgroundColor = android.graphics.Color.argb(51, 73, 211, 255),
                                        foregroundColor = waterBlueInt
                                    )
                                ),
                                contentDescription = null,
                                modifier = GlanceModifier.width(36.dp).height(36.dp)
                            )
                            
                            // Because percentage is clamped, this is true exactly when the data
                            // reports 1.0 or more.
                            if (percentage >= 1.0) {
                                Text(
                                    text = "✓",
                                    style = TextStyle(
                                        color = ColorProvider(Color(waterBlueInt)),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }
                        
                        Spacer(GlanceModifier.width(12.dp))
                        
                        // Current volume sits above the target volume, both formatted with the
                        // unit string from the data.
                        Column {
                            Text(
                                text = formatVolume(data.currentMicroml, data.unit),
                                style = TextStyle(
                                    color = ColorProvider(textCurrentColor),
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                text = formatVolume(data.targetMicroml, data.unit),
                                style = TextStyle(
                                    color = ColorProvider(textTargetColor),
                                    fontSize = 13.sp
                                )
                            )
                        }
                    }
                    
                    Spacer(GlanceModifier.height(4.dp))
                    
                    // Text
                    Text(
                        text = line,
                        style = TextStyle(
                            color = ColorProvider(textHintColor),
                            fontSize = 13.sp
                        )
                    )
                    
                    Spacer(GlanceModifier.height(6.dp))
                    
                    // Chipy -  ruční výška a rounded rect
                    val twoButtons = data.quickButtons.take(2)
                    // take(2) keeps at most the first two quick buttons; any others are never
                    // shown, and with none the whole chip row is left out.
                    if (twoButtons.isNotEmpty()) {
                        Row {
                            // The index drives the 8 dp spacer, so gaps appear only between chips
                            // and never before the first.
                            twoButtons.forEachIndexed { idx, button ->
                                if (idx > 0) {
                                    Spacer(GlanceModifier.width(8.dp))
                                }
                                
                                // A null beverageType is sent to AddWaterAction as "WATER", while
                                // the icon lookup below gets the raw value and maps null to the
                                // water drawable through its else branch.
                                val beverageType = button.beverageType ?: "WATER"
                                
                                // Carries this chip's volume and beverage type to AddWaterAction,
                                // which actionRunCallback invokes when the chip is clicked.
                                val params = actionParametersOf(
                                    AddWaterAction.VOLUME_MICROML_KEY to button.volumeMicroml,
                                    AddWaterAction.BEVERAGE_TYPE_KEY to beverageType
                                )
                                
                                // Fixed 32 dp height with a 99 dp corner radius, far more than
                                // half the height, which rounds the ends into a pill; the
                                // background is waterBlueInt at 10% alpha.
                                Box(
                                    modifier = GlanceModifier
                                        .height(32.dp)
                                        .cornerRadius(99.dp)
                                        .background(Color(waterBlueInt).copy(alpha = 0.1f))
                                        .clickable(
                                            actionRunCallback<AddWaterAction>(params)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Row(
                                        modifier = GlanceModifier.padding(horizontal = 12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Ikona nápoje
                                        val iconRes = getBeverageIconResId(button.beverageType)
                                        Image(
                                            provider = ImageProvider(iconRes),
                                            contentDescription = null,
                                            modifier = GlanceModifier.width(12.dp).height(12.dp)
                                        )
                                        Spacer(GlanceModifier.width(4.dp))
                                        // The label text comes straight from the button data, in
                                        // the same blue as the icon row's accent.
                                        Text(
                                            text = button.label,
                                            style = TextStyle(
                                                color = ColorProvider(Color(waterBlueInt)),
                                                fontSize = 13.sp,
                                                fontWeight = FontWeight.Medium,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Right side - configuration image
                Image(
                    provider = ImageProvider(configuration.image),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Malý widget – progress, objemy, linka a obrázek konfigurace.
 */
// MARK: - Small Widget (Minimal Design)
@Composable
fun WaterSmallWidget(data: WaterWidgetData, isSmallSize: Boolean) {
    // Same clamp as the medium layout, so 1.3 becomes 1.0 and shows the check mark.
    val percentage = minOf(1.0, maxOf(0.0, data.percentage))
    
    // Získej konfiguraci a linku
    val configuration = HydrationConfigurationManager.getConfiguration(
        userId = data.userId,
        timestamp = data.timestamp
    )
    
    // The same configuration and line lookup as the medium layout; here the image goes below the
    // text instead of beside it.
    val line = HydrationConfigurationManager.getLine(
        configuration = configuration,
        timestamp = data.timestamp,
        userId = data.userId
    )
    
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // Same 3× background and click action as the medium layout, but padded only at top and
        // bottom so the centered column keeps the full width.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ImageProvider(com.fensarix.fito.BackgroundDrawer.createBackgroundBitmap(
                    LocalContext.current,
                    (LocalSize.current.width.value * 3).toInt(),
                    (LocalSize.current.height.value * 3).toInt(),
                    waterBgStartColor,
                    waterBgEndColor
                )), contentScale = ContentScale.Crop)
                .clickable(createWidgetDeepLinkAction(LocalContext.current, "water"))
                .padding(top = 12.dp, bottom = 8.dp)
        ) {
            // Stacks the progress row, the line and the configuration image vertically, each
            // centered horizontally.
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Progress grid
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(contentAlignment = Alignment.Center) {
                        // Malý circular progress indicator
                        val progressSizeDp = if (isSmallSize) 20 else 24
                        // SMALL gets a 20 dp ring drawn at 60 with stroke 8; TALL gets a 24 dp
                        // ring drawn at 72 with stroke 12.
                        val progressStrokeWidth = if (isSmallSize) 8f else 12f
                        Image(
                            provider = ImageProvider(
                                com.fensarix.fito.ProgressBarDrawer.createCircularProgressBarBitmap(
                                    LocalContext.current,
                                    size = progressSizeDp * 3, // 3x pro vysoké rozlišení
                                    progress = (percentage * 100).toInt(),
                                    strokeWidth = progressStrokeWidth,
                                    backgroundColor = android.graphics.Color.argb(51, 73, 211, 255),
                                    foregroundColor = waterBlueInt
                                )
                            ),
                            contentDescription = null,
                            modifier = GlanceModifier
                                .width(progressSizeDp.dp).height(progressSizeDp.dp)
                        )
                        
                        // Shown only at 1.0 after clamping; the mark is 10 sp for SMALL and 12 sp
                        // for TALL, to fit the smaller ring.
                        if (percentage >= 1.0) {
                            Text(
                                text = "✓",
                                style = TextStyle(
                                    color = ColorProvider(Color(waterBlueInt)),
                                    fontSize = if (isSmallSize) 10.sp else 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                    
                    Spacer(GlanceModifier.width(6.dp))
                    
                    Column {
                        // Current volume is 16 sp bold for SMALL and 20 sp for TALL; the target
                        // below is 11 sp or 13 sp.
                        Text(
                            text = formatVolume(data.currentMicroml, data.unit),
                            style = TextStyle(
                                color = ColorProvider(textCurrentColor),
                                fontSize = if (isSmallSize) 16.sp else 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Text(
                            text = formatVolume(data.targetMicroml, data.unit),
                            style = TextStyle(
                                color = ColorProvider(textTargetColor),
                                fontSize = if (isSmallSize) 11.sp else 13.sp
                            )
                        )
                    }
                }
                
                // SMALL tightens this gap to 2 dp and the line below to 10 sp, against 4 dp and 13
                // sp for TALL.
                Spacer(GlanceModifier.height(if (isSmallSize) 2.dp else 4.dp))
                
                // Text
                Text(
                    text = line,
                    style = TextStyle(
                        color = ColorProvider(textHintColor),
                        fontSize = if (isSmallSize) 10.sp else 13.sp
                    )
                )

                // No content scale is given here, unlike the medium layout's ContentScale.Fit.
                Image(
                    provider = ImageProvider(configuration.image),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Maps a chip's beverageType to a drawable. Matching is exact and case-sensitive, so null, "WATER"
 * and any unknown or differently cased value all give R.drawable.water.
 */
internal fun getBeverageIconResId(beverageType: String?): Int {
    return when(beverageType) {
        "SOFT_DRINK" -> R.drawable.soft_drink
        "COFFEE" -> R.drawable.coffee
        "TEA" -> R.drawable.tea
        "JUICE" -> R.drawable.juice
        "BEER" -> R.drawable.beer
        "WINE" -> R.drawable.wine
        "MILK" -> R.drawable.milk
        else -> R.drawable.water
    }
}
