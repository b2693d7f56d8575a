/*
 * Renders a home-screen diet widget with Glance. It reads a JSON diet snapshot from the WidgetKit
 * preference store, derives calorie totals and asks CharacterConfigurationManager for today's
 * character configuration and line. It then picks a layout from the widget's size. DietSmallWidget
 * and DietMediumWidget share the same ring, number and label rules: each draws a gradient
 * background bitmap and a circular progress bitmap at three pixels per dp, and colours the ring
 * through getCaloriesColor. Every layout, the blank one included, opens the "food" deep link when
 * tapped.
 */
package com.fensarix.fito

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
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
import androidx.glance.unit.ColorProvider
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import java.util.Calendar
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.fensarix.fito.characterConfigurations.CharacterConfiguration
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class DietTrackingWidget : GlanceAppWidget() {
    /**
     * The getter builds a new WidgetKitGlanceStateDefinition on each access. provideGlance casts
     * LocalState.current to WidgetKitGlanceState, so the state this definition supplies must be of
     * that type, or the cast throws ClassCastException.
     */
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val deviceSize = LocalSize.current
            
            // The shape comes from the size Glance reports for this composition;
            // determineWidgetShape holds the thresholds.
            val shape = determineWidgetShape(deviceSize)
            
            // Read diet data using WidgetKit approach
            val glanceState = LocalState.current as WidgetKitGlanceState
            val preferences = glanceState.preferences
            // A missing key gives a null json, and fromJson returns null for text it cannot parse,
            // so both cases reach the blank widget below.
            val json = preferences.getString("DIET_WIDGET_DATA", null)
            val dietData = json?.let { DietWidgetData.fromJson(it) }

            val configuration = context.resources.configuration
            // These locales come from the resource configuration in preference order and only
            // choose the language of the spoken line; the calorie number is formatted with
            // Locale.getDefault() in formatNumber.
            val locales = ConfigurationCompat.getLocales(configuration)


            // With no data, the widget still fills its bounds with a white rounded card that opens
            // the food deep link, and the early return skips all calorie math and character
            // lookups.
            if (dietData == null) {
                // Draw blank widget
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(ColorProvider(Color.White))
                        .cornerRadius(android.R.dimen.system_app_widget_background_radius)
                        .clickable(createWidgetDeepLinkAction(context, "food")),

                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Blank widget content
                }
                return@provideContent
            }

            // bmr is multiplied by 1000 and then by 1.2 and truncated to Int; exercise is added
            // and targetCalories subtracted. Example: bmr 1500, exercise 200000 and targetCalories
            // 300000 give 1800000 + 200000 - 300000 = 1700000. The layouts receive this as
            // totalCalories, the denominator of the ring percentage.
            val remaining = (0.0 + ((dietData.bmr * 1000) * 1.2)).toInt() + dietData.exercise - dietData.targetCalories
            // Continuing the example, eaten 500000 leaves 1200000. This signed value is the number
            // the widget shows, and it turns negative once eaten exceeds remaining.
            val remainingAfterEaten = remaining - dietData.eaten
            // This always equals remainingAfterEaten + targetCalories, because the target is not
            // subtracted: 1800000 + 200000 - 500000 = 1500000 in the example. It goes with
            // targetCalories into the choice of today's character configuration.
            val suggestedDailyNetBudget = (0.0 + ((dietData.bmr * 1000) * 1.2)).toInt() + dietData.exercise - dietData.eaten

            val tempConfig = CharacterConfigurationManager.getConfigurationForDiet(
                dietData.userId, Calendar.getInstance().timeInMillis, suggestedDailyNetBudget, dietData.targetCalories
            )
            // getLines turns the configuration's per-language map into one string before it
            // reaches getCharacterLine.
            val text: String = getLines(tempConfig.spokenLines, locales)

            // The current time is read again here, with the same userId as the configuration
            // lookup. The result is the line drawn under the calorie number in every layout.
            val characterTextHider = CharacterConfigurationManager.getCharacterLine(text, Calendar.getInstance().timeInMillis, dietData.userId)
            // SMALL and TALL share DietSmallWidget and differ only in isSmallSize, which shrinks
            // the ring, fonts and spacing and hides the over/remaining label. WIDE uses
            // DietMediumWidget. In all three cases remaining is passed as totalCalories and
            // remainingAfterEaten as remainingCalories.
            when (shape) {
                WidgetShape.SMALL -> {
                    DietSmallWidget(
                        dietData,
                        tempConfig,
                        characterTextHider,
                        remaining,
                        remainingAfterEaten,
                        true,
                    )
                }
                WidgetShape.TALL -> {
                    DietSmallWidget(
                        dietData,
                        tempConfig,
                        characterTextHider,
                        remaining,
                        remainingAfterEaten,
                        false,
                    )
                }
                WidgetShape.WIDE -> {
                    DietMediumWidget(
                        dietData,
                        tempConfig,
                        characterTextHider,
                        remaining,
                        remainingAfterEaten,
                    )
                }
            }
        }
    }

    /**
     * Walks the locales in preference order and returns at the first one that matches, trying in
     * turn the bare language, then language-script, then zh-Hant for the zh-TW or zh-HK tags. A
     * locale whose language is zh ends the search there and returns zh-Hans, or an empty string if
     * that key is absent; other unmatched locales are skipped. If no locale matches, the en entry
     * is used, or an empty string without one. Example: locales [fr-FR, de-DE] with keys de and en
     * return the de line.
     */
    internal fun getLines(spokenLines: Map<String, String>, locales: LocaleListCompat): String {
        for (i in 0 until locales.size()) {
            // A null entry is skipped instead of ending the loop.
            val locale = locales.get(i) ?: continue
            val language = locale.language
            val script = locale.script
            return when {
                spokenLines.containsKey(language) -> spokenLines[language] ?: ""
                spokenLines.containsKey("$language-$script") -> spokenLines["$language-$script"] ?: ""
                (locale.toLanguageTag() == "zh-TW" || locale.toLanguageTag() == "zh-HK") &&
                    spokenLines.containsKey("zh-Hant") -> spokenLines["zh-Hant"] ?: ""
                language == "zh" -> spokenLines["zh-Hans"] ?: ""
                else -> continue
            }
        }
        return spokenLines["en"] ?: ""
    }
}

/**
 * Picks the widget layout from its size: wide aspect ratios are WIDE,
 * or SMALL when narrow; everything else is TALL.
 */
internal fun determineWidgetShape(size: DpSize): WidgetShape {
    val width = size.width
    val height = size.height

    // A zero height is answered with TALL before the division below.
    if (height == 0.dp) return WidgetShape.TALL

    // Dp divided by Dp gives a plain Float ratio. Examples: 360x170 dp gives about 2.1 with a
    // width over 180 dp, so WIDE; 180x90 gives 2.0 with a width of exactly 180 dp, so SMALL;
    // 150x150 gives 1.0, so TALL.
    val ratio = width / height

    return when {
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

/**
 * Lays out the ring, signed number, label, character line and character image in one centred
 * column. With isSmallSize true, a 60 px ring is shown at 20 dp with a 16 sp number and a 10 sp
 * line, and the label and spacers are dropped. With false, a 108 px ring is shown at 36 dp with a
 * 20 sp number and a 13 sp line. totalCalories and remainingCalories are the remaining and
 * remainingAfterEaten values from provideGlance.
 */
@Composable
fun DietSmallWidget(
    data: DietWidgetData,
    config: CharacterConfiguration,
    line: String,
    totalCalories: Int,
    remainingCalories: Int,
    isSmallSize: Boolean = false
) {
    // This is the share of the total still available, clamped to 0 once the remainder is negative.
    // Example: 1200000 of 1700000 is about 0.706, so the ring gets (1 - 0.706) * 100, truncated to
    // 29 percent. Any overspend gives 0.0 and a full 100 percent ring.
    val caloriesRemainingPercent: Double = maxOf(0.0, remainingCalories.toDouble() / totalCalories)
    // The colour depends on remainingCalories against targetCalories, not on this percentage.
    val accentColor = getCaloriesColor(remainingCalories, data.targetCalories)

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // The background bitmap is built at three pixels per dp of the current widget size from
        // the configuration's two colours, and Crop fills the box with it. The click target covers
        // this whole box, and the padding only moves the content inside it.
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
                        // A glyph sits over the ring only when the percentage is 0: the escaped
                        // glyph when the colour is "#5FCF40", otherwise "!". When targetCalories
                        // is 0 or more, a non-positive remainder never maps to "#5FCF40", so that
                        // case shows "!".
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
                        // The number is the absolute remainder divided by 1000 and rounded to a
                        // whole number, so over and under budget look the same here. Example:
                        // -1234567 shows as 1,235 in an English locale.
                        Text(
                            text = formatNumber(abs(remainingCalories).toDouble() / 1000),
                            style = TextStyle(
                                color = ColorProvider(Color(config.textColor)),
                                fontSize = if (isSmallSize) 16.sp else 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        if (!isSmallSize) {
                            // diet_widget_over is chosen for a negative remainder and
                            // diet_widget_remaining otherwise, zero included; this label is the
                            // only sign of overspending besides the colour and glyph.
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

                // The character line is centred and capped at two lines.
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

                // The character image closes the column at its own size, with no modifier.
                Image(
                    provider = ImageProvider(config.image),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Wide variant of DietSmallWidget. The ring, number, label and line form a left column, and the
 * character image sits to its right in the same row. The percentage, colour and glyph rules match
 * the large DietSmallWidget, with a 108 px ring shown at 36 dp, a 24 sp number and a 14 sp line.
 * The over/remaining label is always shown.
 */
@Composable
fun DietMediumWidget(
    data: DietWidgetData,
    config: CharacterConfiguration,
    line: String,
    totalCalories: Int,
    remainingCalories: Int
) {
    val caloriesRemainingPercent: Double = maxOf(0.0, remainingCalories.toDouble() / totalCalories)
    val accentColor = getCaloriesColor(remainingCalories, data.targetCalories)

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
    ) {
        // The 14 dp by 10 dp padding comes after clickable, so the whole card stays tappable while
        // the content is inset.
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
                // The character image follows the text column in the row and scales with Fit,
                // keeping its aspect ratio.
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
 * Returns one of three packed ARGB colours. With a negative target, a remainder of zero or more is
 * "#5FCF40". Below zero, the test reduces to |remaining| / |target| >= 0.1: target -500 with
 * remaining -100 gives 600/500 - 1 = 0.2, so "#FF9900", while remaining -30 gives 0.06, so
 * "#5FCF40".
 */
private fun getCaloriesColor(remainingCalories: Int, targetCalories: Int): Int {
    return if (targetCalories < 0) {
        if (remainingCalories < 0) {
            if (((-targetCalories - remainingCalories).toDouble() / -targetCalories) - 1 >= 0.1) {
                android.graphics.Color.parseColor("#FF9900")
            } else {
                android.graphics.Color.parseColor("#5FCF40")
            }
        } else {
            android.graphics.Color.parseColor("#5FCF40")
        }
    } else {
        // With a target of 0 or more, only a positive remainder is "#5FCF40".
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
 * A new formatter is built on each call from the default locale, with grouping separators.
 * maximumFractionDigits 0 rounds with the formatter's half-even mode, so 2.5 gives 2 and 3.5 gives
 * 4.
 */
private fun formatNumber(value: Double): String {
    val formatter = NumberFormat.getInstance(Locale.getDefault())
    formatter.maximumFractionDigits = 0
    return formatter.format(value)
}
