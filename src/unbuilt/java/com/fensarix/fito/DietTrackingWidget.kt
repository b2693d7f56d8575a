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

/**
 * Home-screen widget that shows daily calorie figures and a character line, built from JSON kept
 * in WidgetKit Glance state.
 */
class DietTrackingWidget : GlanceAppWidget() {
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val deviceSize = LocalSize.current
            
            val shape = determineWidgetShape(deviceSize)
            
            // Read diet data using WidgetKit approach
            val glanceState = LocalState.current as WidgetKitGlanceState
            val preferences = glanceState.preferences
            // A missing key or JSON that fails to parse both leave dietData null, which draws the
            // blank widget.
            val json = preferences.getString("DIET_WIDGET_DATA", null)
            val dietData = json?.let { DietWidgetData.fromJson(it) }

            val configuration = context.resources.configuration
            val locales = ConfigurationCompat.getLocales(configuration)


            // The blank widget is still clickable, so tapping it opens the "food" deep link.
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

            // Energy budget minus target, e.g. bmr 2 → 2 * 1000 * 1.2 = 2400; plus exercise 200,
            // minus targetCalories 1800 gives 800. toInt truncates toward zero.
            val remaining = (0.0 + ((dietData.bmr * 1000) * 1.2)).toInt() + dietData.exercise - dietData.targetCalories
            // Continuing the example, eaten 500 leaves 300.
            val remainingAfterEaten = remaining - dietData.eaten
            // Same base as remaining, but subtracts eaten instead of the target; only this value
            // drives character selection.
            val suggestedDailyNetBudget = (0.0 + ((dietData.bmr * 1000) * 1.2)).toInt() + dietData.exercise - dietData.eaten

            // Selection uses the current time, not dietData.timestamp.
            val tempConfig = CharacterConfigurationManager.getConfigurationForDiet(
                dietData.userId, Calendar.getInstance().timeInMillis, suggestedDailyNetBudget, dietData.targetCalories
            )
            val text: String = getLines(tempConfig.spokenLines, locales)

            val characterTextHider = CharacterConfigurationManager.getCharacterLine(text, Calendar.getInstance().timeInMillis, dietData.userId)
            // SMALL and TALL share one layout and differ only in the final boolean flag.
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
     * Walks the locales in preference order, and the first locale that matches decides the line.
     * Keys are tried as the bare language, then language-script, then zh-Hant for zh-TW or zh-HK.
     * Any other zh locale returns zh-Hans, or "" if that key is absent, without trying later
     * locales.
     */
    internal fun getLines(spokenLines: Map<String, String>, locales: LocaleListCompat): String {
        for (i in 0 until locales.size()) {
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
        // No locale matched, so English is used, or "" when it is absent.
        return spokenLines["en"] ?: ""
    }
}
