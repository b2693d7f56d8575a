package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.fensarix.fito.characterConfigurations.CharacterConfiguration
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Picks the widget layout from its size: wide aspect ratios are WIDE,
 * or SMALL when narrow; everything else is TALL.
 */
private fun determineWidgetShape(size: DpSize): WidgetShape {
    val width = size.width
    val height = size.height

    // Dp division gives a Float, so a zero height would make the ratio infinite, or NaN for 0/0.
    // It is treated as TALL before dividing.
    if (height == 0.dp) return WidgetShape.TALL

    val ratio = width / height

    return when {
        // Only aspect ratios of 1.8 or more leave TALL. For example, 300×150 dp (ratio 2.0) is
        // WIDE, 160×80 dp (2.0) is SMALL and 200×200 dp is TALL.
        ratio >= 1.8 -> {
            if (width <= 180.dp) {
                WidgetShape.SMALL
            } else {
                WidgetShape.WIDE
            }
        }
        else -> WidgetShape.TALL
    }
}

@Composable
fun DietSmallWidget(
    data: DietWidgetData,
    config: CharacterConfiguration,
    line: String,
    totalCalories: Int,
    remainingCalories: Int,
    isSmallSize: Boolean = false
) {
    // Only the lower bound is clamped. With total 2000 and remaining 500 the value is 0.25 and the
    // ring shows 75. Any overspend (remaining -300) gives 0.0 and a full ring of 100.
    val caloriesRemainingPercent: Double = maxOf(0.0, remainingCalories.toDouble() / totalCalories)
    val accentColor = getCaloriesColor(remainingCalories, data.targetCalories)

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // The background bitmap is drawn at three pixels per dp of the current widget size (110×40
        // dp gives 330×120 px). ContentScale.Crop fills the box without distortion.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(
                    ImageProvider(
                        BackgroundDrawer.createBackgroundBitmap(
                            LocalContext.current,
                            (LocalSize.current.width.value * 3).toInt(),
                            (LocalSize.current.height.value * 3).toInt(),
                            config.backgroundStartColor,
                            config.backgroundEndColor
                        )
                    ),
                    ContentScale.Crop
                )
                .clickable(createWidgetDeepLinkAction(LocalContext.current, "food"))
                .padding(top = 8.dp)
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        // Each ring bitmap is three times its displayed size, matching the
                        // background: 60 px for 20 dp and 108 px for 36 dp.
                        val ringSize = if (isSmallSize) 60 else 108
                        val strokeWidth = if (isSmallSize) 8f else 12f
                        Image(
                            provider = ImageProvider(
                                ProgressBarDrawer.createCircularProgressBarBitmap(
                                    LocalContext.current,
                                    ((1 - caloriesRemainingPercent) * 100).toInt(),
                                    ringSize,
                                    strokeWidth,
                                    android.graphics.Color.argb(25, 0, 0, 0),
                                    accentColor
                                )
                            ),
                            contentDescription = null,
                            modifier = GlanceModifier
                                .width(if (isSmallSize) 20.dp else 36.dp)
                                .height(if (isSmallSize) 20.dp else 36.dp)
                        )
                        // Because of the clamp, this is true only when remaining is zero or
                        // negative. The check mark depends on getCaloriesColor returning this
                        // exact green literal, so the two must change together.
                        if (caloriesRemainingPercent == 0.0) {
                            Text(
                                text = if (accentColor == android.graphics.Color.parseColor("#5FCF40")) "\u2713" else "!",
                                style = TextStyle(
                                    color = ColorProvider(Color(accentColor)),
                                    fontSize = if (isSmallSize) 14.sp else 18.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                    Spacer(modifier = GlanceModifier.width(8.dp))
                    Column {
                        // The sign is dropped and the value is shown in thousands with no fraction
                        // digits. For example, 1,500 becomes 1.5 and rounds half-even to "2", and
                        // 450 shows as "0".
                        Text(
                            text = formatNumber(abs(remainingCalories).toDouble() / 1000),
                            style = TextStyle(
                                color = ColorProvider(Color(config.textColor)),
                                fontSize = if (isSmallSize) 16.sp else 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // The small layout has no over/remaining label, so there an overspend
                        // shows only through the ring and colour.
                        if (!isSmallSize) {
                            Text(
                                text = LocalContext.current.getString(
                                    if (remainingCalories < 0) R.string.diet_widget_over
                                    else R.string.diet_widget_remaining
                                ),
                                style = TextStyle(
                                    color = ColorProvider(Color(config.textColor).copy(alpha = 0.6f)),
                                    fontSize = 10.sp
                                )
                            )
                        }
                    }
                }

                if (!isSmallSize) {
                    Spacer(modifier = GlanceModifier.height(8.dp))
                }

                Text(
                    text = line,
                    modifier = GlanceModifier.padding(horizontal = 8.dp),
                    style = TextStyle(
                        color = ColorProvider(Color(config.textColor)),
                        fontSize = if (isSmallSize) 10.sp else 13.sp,
                        textAlign = TextAlign.Center
                    ),
                    maxLines = 2
                )

                if (!isSmallSize) {
                    Spacer(modifier = GlanceModifier.height(4.dp))
                }

                Image(
                    provider = ImageProvider(config.image),
                    contentDescription = null
                )
            }
        }
    }
}

@Composable
fun DietMediumWidget(
    data: DietWidgetData,
    config: CharacterConfiguration,
    line: String,
    totalCalories: Int,
    remainingCalories: Int
) {
    // This uses the same clamp and ring mapping as DietSmallWidget, so both layouts agree on
    // progress for the same numbers.
    val caloriesRemainingPercent: Double = maxOf(0.0, remainingCalories.toDouble() / totalCalories)
    val accentColor = getCaloriesColor(remainingCalories, data.targetCalories)

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(
                    ImageProvider(
                        BackgroundDrawer.createBackgroundBitmap(
                            LocalContext.current,
                            (LocalSize.current.width.value * 3).toInt(),
                            (LocalSize.current.height.value * 3).toInt(),
                            config.backgroundStartColor,
                            config.backgroundEndColor
                        )
                    ),
                    ContentScale.Crop
                )
                .clickable(createWidgetDeepLinkAction(LocalContext.current, "food"))
                .padding(horizontal = 14.dp, vertical = 10.dp)
        ) {
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            contentAlignment = Alignment.Center
                        ) {
                            // The 108 px bitmap is shown at 36 dp, keeping the same
                            // three-pixels-per-dp scale as the background.
                            Image(
                                provider = ImageProvider(
                                    ProgressBarDrawer.createCircularProgressBarBitmap(
                                        LocalContext.current,
                                        ((1 - caloriesRemainingPercent) * 100).toInt(),
                                        108,
                                        12f,
                                        android.graphics.Color.argb(25, 0, 0, 0),
                                        accentColor
                                    )
                                ),
                                contentDescription = null,
                                modifier = GlanceModifier
                                    .width(36.dp)
                                    .height(36.dp)
                            )
                            // The check mark or "!" overlays the ring only when nothing remains.
                            // The check mark must stay tied to the green returned by
                            // getCaloriesColor.
                            if (caloriesRemainingPercent == 0.0) {
                                Text(
                                    text = if (accentColor == android.graphics.Color.parseColor("#5FCF40")) "\u2713" else "!",
                                    style = TextStyle(
                                        color = ColorProvider(Color(accentColor)),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }
                        Spacer(modifier = GlanceModifier.width(12.dp))
                        Column {
                            Text(
                                text = formatNumber(abs(remainingCalories).toDouble() / 1000),
                                style = TextStyle(
                                    color = ColorProvider(Color(config.textColor)),
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                text = LocalContext.current.getString(
                                    if (remainingCalories < 0) R.string.diet_widget_over
                                    else R.string.diet_widget_remaining
                                ),
                                style = TextStyle(
                                    color = ColorProvider(Color(config.textColor).copy(alpha = 0.6f)),
                                    fontSize = 12.sp
                                )
                            )
                        }
                    }
                    Spacer(modifier = GlanceModifier.height(12.dp))
                    Text(
                        text = line,
                        style = TextStyle(
                            color = ColorProvider(Color(config.textColor)),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        ),
                        maxLines = 2
                    )
                }
                // ContentScale.Fit keeps the whole character image visible beside the text column
                // rather than cropping it.
                Image(
                    provider = ImageProvider(config.image),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Green means on track, orange means slightly over and red means far over. The branch for a
 * negative target treats that target as an amount to exceed.
 */
private fun getCaloriesColor(remainingCalories: Int, targetCalories: Int): Int {
    return if (targetCalories < 0) {
        if (remainingCalories < 0) {
            // This expression reduces to remaining / target. With target -500, remaining -100
            // gives 0.2 (orange) and remaining -30 gives 0.06 (green).
            if (((-targetCalories - remainingCalories).toDouble() / -targetCalories) - 1 >= 0.1) {
                android.graphics.Color.parseColor("#FF9900")
            } else {
                android.graphics.Color.parseColor("#5FCF40")
            }
        } else {
            android.graphics.Color.parseColor("#5FCF40")
        }
    } else {
        if (remainingCalories > 0) {
            android.graphics.Color.parseColor("#5FCF40")
        } else if (abs(remainingCalories) <= targetCalories) {
            android.graphics.Color.parseColor("#FF9900")
        } else {
            android.graphics.Color.parseColor("#F0605C")
        }
    }
}

/**
 * A new formatter is built per call, using the default locale for grouping and the decimal
 * separator.
 */
private fun formatNumber(value: Double): String {
    val formatter = NumberFormat.getInstance(Locale.getDefault())
    formatter.maximumFractionDigits = 0
    return formatter.format(value)
}
