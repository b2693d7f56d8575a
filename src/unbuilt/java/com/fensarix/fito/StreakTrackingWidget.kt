package com.fensarix.fito

import android.content.Context
import android.util.Log

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.currentState
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider

import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength

import java.util.Calendar

class StreakTrackingWidget : GlanceAppWidget() {

  /**
   * State comes from WidgetKitGlanceStateDefinition, whose preferences must hold
   * "STREAK_WIDGET_DATA".
   */
  override val stateDefinition: GlanceStateDefinition<*> = WidgetKitGlanceStateDefinition()

  /**
   * Scans every locale, not just the first, so any "zh" entry, whatever its script, picks the
   * Chinese hint.
   */
  private fun getSignInHint(locales: LocaleListCompat): String {
    for (i in 0 until locales.size()) {
      val locale = locales.get(i)
      if (locale != null) {
        val baseLang = locale.language
        val script = locale.script

        if (baseLang == "zh") {
          return "请先登录"
        }
      }
    }
    return "Please sign in first"
  }


  /**
   * The first locale matching any rule wins. Returns "" when nothing matches and no "en" line
   * exists.
   */
  private fun getLines(
    spokenLines: Map<String, String>,
    locales: LocaleListCompat
  ): String {
    for (i in 0 until locales.size()) {
      val locale = locales.get(i)
      if (locale != null) {
        val languageTag = locale.toLanguageTag()
        val baseLang = locale.language
        val script = locale.script

        Log.d("FitoWidget", "Checking locale: $baseLang $script")

        // 1. Try exact language match (e.g. "zh", "en") - simplified
        if (spokenLines.containsKey(baseLang)) {
          Log.d("FitoWidget", "Found matching locale: $baseLang")
          return spokenLines[baseLang] ?: ""
        }

        // 2. Try language-script match (e.g. "zh-Hans")
        val langScript = "$baseLang-$script"
        if (spokenLines.containsKey(langScript)) {
          return spokenLines[langScript] ?: ""
        }

        // 3. Special handling for zh variants Traditional
        // If system provides "zh-TW" or "zh-HK", try "zh-Hant"
        if (languageTag == "zh-TW" || languageTag == "zh-HK") {
          if (spokenLines.containsKey("zh-Hant")) {
            return spokenLines["zh-Hant"] ?: ""
          }
        }

        // 4. Fallback for simple zh
        if (baseLang == "zh") {
          return spokenLines["zh-Hans"] ?: ""
        }
      }
    }

    // Default to English
    return spokenLines["en"] ?: ""
  }

  override suspend fun provideGlance(context: Context, id: GlanceId) {
    provideContent {
    val sizeInfo = LocalSize.current
    Log.d("FitoWidget", "provideGlance: $sizeInfo")
    val widgetShape = determineWidgetShape(sizeInfo)
    val current = currentState<WidgetKitGlanceState>()
    val prefs = current.preferences

    WidgetDebugLogger.addLog(prefs, "provideGlance called shape: $widgetShape")

    // When the key is absent or fromJson gives null, the sign-in placeholder is shown.
    val dataString = prefs.getString("STREAK_WIDGET_DATA", null)
    val streakWidgetData = dataString?.let { StreakWidgetData.fromJson(it) }

    val locales = ConfigurationCompat.getLocales(context.resources.configuration)

    if (streakWidgetData == null) {
      WidgetDebugLogger.addLog(prefs, "No streak data found")
      Column(
        modifier = GlanceModifier
          .fillMaxSize()
          .background(ColorProvider(Color.White))
          .cornerRadius(android.R.dimen.system_app_widget_background_radius)
          .clickable(actionStartActivity<MainActivity>()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Image(
          provider = ImageProvider(R.drawable.streak_flame_s),
          contentDescription = null,
          modifier = GlanceModifier
            .width(26.dp)
            .height(33.dp)
        )
        Text(getSignInHint(locales))
      }
      // Stops here so no character configuration is built without data.
      return@provideContent
    }

    Log.d("FitoWidget", "Streak data: $streakWidgetData")

    WidgetDebugLogger.addLog(
      prefs,
      "Streak data loaded, workoutDaysInStreak: ${streakWidgetData.workoutDaysInStreaks}"
    )

    // A missing userId falls back to "0" and a missing strength to HIGH.
    val characterConfiguration = CharacterConfigurationManager.getCharacterConfiguration(
      streakWidgetData.userId ?: "0",
      streakWidgetData.userCreatedAt,
      Calendar.getInstance().timeInMillis,
      streakWidgetData.lastActivityStartAt,
      streakWidgetData.restDayRecordReason,
      streakWidgetData.remindStrength ?: CharacterRemindStrength.HIGH,
      streakWidgetData.fixedExerciseCharacterName,
      streakWidgetData.unlockedCharacterNames,
    )

    val lines = getLines(
      characterConfiguration.spokenLines,
      locales
    )

    // The same "0" fallback as above is used, so the line choice follows the configuration's user.
    val characterLine = CharacterConfigurationManager.getCharacterLine(
      lines,
      Calendar.getInstance().timeInMillis,
      streakWidgetData.userId ?: "0"
    )

    // SMALL and TALL share fitoWidget; only SMALL passes true.
    when (widgetShape) {
      WidgetShape.SMALL -> {
        fitoWidget(characterConfiguration, characterLine, streakWidgetData, true)
      }

      WidgetShape.WIDE -> {
        fitoMediumWidget(characterConfiguration, characterLine, streakWidgetData)
      }

      WidgetShape.TALL -> {
        fitoWidget(characterConfiguration, characterLine, streakWidgetData)
      }
    }
    }
  }

  fun t(context: Context) {
    GlanceAppWidgetManager(context)
  }
}
