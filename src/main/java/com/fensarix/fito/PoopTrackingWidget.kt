/*
 * Draws the poop-tracking widget: a count beside an icon, a daily spoken line and a sticker image
 * over a generated gradient background. The content reads POOP_WIDGET_DATA JSON from the widget
 * state and picks a compact or full layout from the widget's aspect ratio.
 * PoopConfigurationManager derives both the sticker and the line from the user id and the entry's
 * day. Redraws for the same user and day therefore show the same pair. Tapping the widget opens
 * the "poop" deep link.
 */
package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/**
 * No sizeMode is overridden, so Glance's single-size default decides the size that LocalSize and
 * the shape check see.
 */
class PoopTrackingWidget : GlanceAppWidget() {
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()
    
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            PoopTrackingWidgetContent()
        }
    }
}

private val poopBgStartColor = "#FFEACC".toColorInt()
// Fully transparent
private val poopBgEndColor = 0

/**
 * The count text is dark grey and the spoken line mid grey.
 */
internal val textCountColor = Color(0xFF333333)
internal val textHintColor = Color(0xFF666666)

/**
 * Wide widgets count as SMALL. For example, 250 x 110 dp gives a ratio of about 2.27, so SMALL;
 * 150 x 150 gives 1.0, so TALL. The zero-height check avoids dividing by zero and treats an
 * unmeasured size as TALL.
 */
private fun determinePoopWidgetShape(size: DpSize): PoopWidgetShape {
    val width = size.width.value
    val height = size.height.value

    if (height == 0f) return PoopWidgetShape.TALL

    val aspectRatio = width / height
    return if (aspectRatio >= 1.8) PoopWidgetShape.SMALL else PoopWidgetShape.TALL
}

/**
 * Reads POOP_WIDGET_DATA from the widget state and picks the layout for the widget's shape: SMALL
 * draws the compact variant, TALL the full one.
 */
@Composable
fun PoopTrackingWidgetContent() {
    val shape = determinePoopWidgetShape(LocalSize.current)
    val state = currentState<WidgetKitGlanceState>()
    // A parse failure, like a missing key, falls back to an empty entry stamped with the current
    // time.
    val data = state.preferences.getString("POOP_WIDGET_DATA", null)?.let { PoopWidgetData.fromJson(it) }
        ?: PoopWidgetData(userId = "", count = 0, timestamp = System.currentTimeMillis())
    // Both branches draw PoopSmallWidget; only the isSmallSize flag differs, and it scales the
    // icon, spacing and font sizes.
    when (shape) {
        PoopWidgetShape.SMALL -> PoopSmallWidget(data, true)
        PoopWidgetShape.TALL -> PoopSmallWidget(data, false)
    }
}

/**
 * The configuration and line are recomputed on every composition. With the fallback entry, userId
 * is empty, so the pick depends only on the current day.
 */
@Composable
fun PoopSmallWidget(data: PoopWidgetData, isSmallSize: Boolean) {
    val configuration =
            PoopConfigurationManager.getConfiguration(data.userId, data.timestamp)
    val line =
            PoopConfigurationManager.getLine(configuration, data.timestamp, data.userId)

    // The white base shows through wherever the gradient fades toward its transparent end color.
    Box(
            modifier =
                    GlanceModifier.fillMaxSize()
                            .background(Color.White)
                            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // The bitmap is built at three times the widget's dp size, so 160 x 80 dp becomes 480 x
        // 240 pixels. Crop then scales it to fill the box.
        Box(
                modifier =
                        GlanceModifier.fillMaxSize()
                                .background(
                                        imageProvider =
                                                ImageProvider(
                                                        BackgroundDrawer
                                                                .createBackgroundBitmap(
                                                                        context =
                                                                                LocalContext
                                                                                        .current,
                                                                        width =
                                                                                (LocalSize.current
                                                                                                .width
                                                                                                .value *
                                                                                                3)
                                                                                        .toInt(),
                                                                        height =
                                                                                (LocalSize.current
                                                                                                .height
                                                                                                .value *
                                                                                                3)
                                                                                        .toInt(),
                                                                        startColor =
                                                                                poopBgStartColor,
                                                                        endColor = poopBgEndColor
                        )),
                        contentScale = ContentScale.Crop
                                )
                                .clickable(
                                        createWidgetDeepLinkAction(
                        LocalContext.current,
                        "poop"
                                ))
                                .padding(top = 8.dp, bottom = 8.dp)
        ) {
            Column(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon is 20 x 17 dp in the compact layout and 25 x 21 dp in the full one.
                    Image(
                            provider =
                                    ImageProvider(com.fensarix.fito.R.drawable.poopie),
                            contentDescription = null,
                            modifier =
                                    GlanceModifier.width(
                    if (isSmallSize) {
                        20.dp
                    } else {
                        25.dp
                    }
                            )
                            .height(if (isSmallSize) 17.dp else 21.dp)
                    )

                    Spacer(modifier = GlanceModifier.width(if (isSmallSize) 4.dp else 8.dp))

                    Text(
                            text = data.count.toString(),
                            style =
                                    TextStyle(
                                            color = ColorProvider(textCountColor),
                                            fontWeight = FontWeight.Bold,
                                            fontSize = if (isSmallSize) 16.sp else 20.sp
                                    )
                    )
                }

                Spacer(modifier = GlanceModifier.height(if (isSmallSize) 2.dp else 4.dp))

                // The line can be empty when the configuration has no lines for the device
                // language or for English.
                Text(
                        text = line,
                        style =
                                TextStyle(
                                        color = ColorProvider(textHintColor),
                                        fontSize = if (isSmallSize) 10.sp else 14.sp
                                )
                )

                // The sticker has no size modifier, so it is drawn at its own size in the space
                // left in the column.
                Image(
                        provider = ImageProvider(configuration.image),
                        contentDescription = null
                )
            }
        }
    }
}
