/*
 * Renders a home-screen streak widget with Jetpack Glance from a JSON payload stored in the
 * widget's preferences state. provideGlance reads that payload and shows a sign-in prompt when it
 * is missing or unparsable. Otherwise it resolves a character configuration, picks a spoken line
 * for the device locales, and hands both to one of two layouts chosen by widget shape. The
 * top-level helpers turn the latest plan summary into a short "date · value" caption and draw one
 * progress circle per summary. The layouts read everything from StreakWidgetData and
 * CharacterConfiguration and hold no state of their own.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import com.fensarix.fito.characterConfigurations.CharacterConfiguration
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import java.text.NumberFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Glance widget whose content is rebuilt on each provideGlance call; it keeps no fields besides
 * the state definition.
 */
class StreakTrackingWidget : GlanceAppWidget() {

  /**
   * currentState<WidgetKitGlanceState>() in provideGlance is read through this definition, so the
   * state type named there must match what this definition produces.
   */
  override val stateDefinition: GlanceStateDefinition<*> = WidgetKitGlanceStateDefinition()

  /**
   * Walks the locales in preference order and returns the Chinese hint at the first locale whose
   * language is "zh". Any other list, including an empty one, gets the English text. For example,
   * [fr, zh-TW] gives the Chinese hint.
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
   * Picks one entry of a language-keyed map for the first locale that matches in any of four ways,
   * tried in this order for each locale before moving to the next. For example, with keys {en,
   * zh-Hans, zh-Hant} and locale zh-TW, the base "zh" and "zh-" (zh-TW has an empty script) both
   * miss, and the TW rule returns zh-Hant. A tag such as zh-Hant-TW already matches at step 2.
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
          // A "zh" locale always returns here, even when the map has no zh-Hans entry (giving "").
          // Later locales in the list are then never checked.
          return spokenLines["zh-Hans"] ?: ""
        }
      }
    }

    // Default to English
    return spokenLines["en"] ?: ""
  }

  /**
   * Each composition reads the latest stored state and locales, so a state update followed by a
   * widget update redraws with fresh data. The order of steps matters: shape and state first, then
   * the payload check, then character and line selection, then layout.
   */
  override suspend fun provideGlance(context: Context, id: GlanceId) {
    provideContent {
    val sizeInfo = LocalSize.current
    Log.d("FitoWidget", "provideGlance: $sizeInfo")
    val widgetShape = determineWidgetShape(sizeInfo)
    val current = currentState<WidgetKitGlanceState>()
    val prefs = current.preferences

    WidgetDebugLogger.addLog(prefs, "provideGlance called shape: $widgetShape")

    // The payload is a JSON string under this key. A missing key and a string that fromJson turns
    // into null both lead to the sign-in layout below.
    val dataString = prefs.getString("STREAK_WIDGET_DATA", null)
    val streakWidgetData = dataString?.let { StreakWidgetData.fromJson(it) }

    val locales = ConfigurationCompat.getLocales(context.resources.configuration)

    // Fallback layout: a flame icon and a localized sign-in hint, with a tap that opens
    // MainActivity.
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
      // Ends the composable lambda early so the streak layout below is not composed without data.
      return@provideContent
    }

    Log.d("FitoWidget", "Streak data: $streakWidgetData")

    WidgetDebugLogger.addLog(
      prefs,
      "Streak data loaded, workoutDaysInStreak: ${streakWidgetData.workoutDaysInStreaks}"
    )

    // A null userId becomes "0" and a null remind strength becomes HIGH, so users without these
    // fields share the same defaults. The current wall-clock time is passed so the result can
    // depend on the moment of rendering.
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

    // Narrows the configuration's per-language lines to one string for the current locales. It may
    // be "" if neither a locale match nor "en" exists.
    val lines = getLines(
      characterConfiguration.spokenLines,
      locales
    )

    // The time is read again here rather than reused from the configuration call, so the two calls
    // see slightly different timestamps.
    val characterLine = CharacterConfigurationManager.getCharacterLine(
      lines,
      Calendar.getInstance().timeInMillis,
      streakWidgetData.userId ?: "0"
    )

    // SMALL and TALL share fitoWidget and differ only by the isSmallSize flag. WIDE uses the
    // horizontal layout with progress rings.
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

/**
 * The locale decides the week start. For example, Locale.US starts on SUNDAY and Locale.GERMANY on
 * MONDAY.
 */
private fun getFirstDayOfCurrentWeek(locale: Locale): DayOfWeek =
   WeekFields.of(locale).getFirstDayOfWeek()

/**
 * Builds a LocalDate from whichever fields are set, checked in a fixed order: full date, then year
 * and month, then ISO week. Otherwise it returns today. Missing parts are taken from today's date.
 */
private fun dateComponentsToDate(dateComponents: DateComponents,locale:Locale): LocalDate =
    when {
        dateComponents.year != null && dateComponents.month != null && dateComponents.day != null ->
            LocalDate.now().withYear(dateComponents.year!!).withMonth(dateComponents.month!!).withDayOfMonth(
                dateComponents.day!!
            )
        // withMonth clamps the day to the month's length. On the 31st with month 2, this gives the
        // last day of February. formatDateComponents shows only the month for this case, so the
        // day never appears.
        dateComponents.year != null && dateComponents.month != null ->
            LocalDate.now().withYear(dateComponents.year!!).withMonth(dateComponents.month!!)
        dateComponents.weekOfYear != null && dateComponents.yearForWeekOfYear != null ->
        {
            Log.d("FitoWidget", "dateComponentsToDate: generate week")
            val firstDayOfWeek = getFirstDayOfCurrentWeek(locale)

            // The week-based year is set before the week number. A week number past that year's
            // last ISO week (53 in a 52-week year) throws DateTimeException. The date then moves to
            // the ISO Monday and back to the locale's first day on or before it, so a Sunday start
            // lands on the Sunday before that Monday.
            LocalDate.now()
                .with(IsoFields.WEEK_BASED_YEAR, dateComponents.yearForWeekOfYear!!.toLong())
                .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, dateComponents.weekOfYear!!.toLong())
                .with(DayOfWeek.MONDAY)
                .with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        }
        else -> LocalDate.now()
    }

/**
 * Splits milliseconds into whole hours, minutes and seconds, dropping any zero part. For example,
 * 3,725,000 ms gives 1h, 2m and 5s, which prints as "1h 2m". 45,000 ms prints as "45s". Zero and
 * negative input both give "".
 */
fun formatDuration(ms: Long): String {
    if (ms < 0) return ""
    val hours = ms / 3_600_000
    val minutes = (ms % 3_600_000) / 60_000
    // The remainder after whole minutes gives the seconds, so 125,000 ms yields 5 seconds.
    val seconds = (ms % 60_000) / 1_000
    val parts = mutableListOf<String>()
    if (hours > 0) parts.add("${hours}h")
    if (minutes > 0) parts.add("${minutes}m")
    // Show seconds only when there are no hours or minutes
    if (parts.isEmpty() && seconds > 0) parts.add("${seconds}s")
    // An empty list joins to "", which is the result for anything under one second.
    return parts.joinToString(" ")
}

/**
 * Formats the summary's achieved value, treating it as meters for the distance units. A
 * user-chosen unit wins when it is one of the five handled; any other unit falls through to the
 * goal-type rules. For example, 5000 with MILES gives 5000 / 1609.34 ≈ 3.107, shown as "3.1 mi".
 */
fun formatGoalValue(summary: PlanTimeCycleSummary, locale: Locale): String {
    // Both formatters use the default locale's number style with grouping. With that style, 12345
    // kcal prints as "12,345 kcal", and 5.0 km prints as "5 km" because trailing zero decimals are
    // dropped.
    val oneDecimalFormatter = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
    }
    val zeroDecimalFormatter = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 0
    }

    // 优先使用用户输入的目标单位进行转换，否则按目标类型格式化
    val userInputGoalUnit = summary.userInputGoalUnit
    if (userInputGoalUnit != null) {
        when (userInputGoalUnit) {
            MeasurementUnit.KILOMETERS -> return "${oneDecimalFormatter.format(summary.achievedValue / 1000)} km"
            MeasurementUnit.MILES -> {
                val miles = summary.achievedValue / 1609.34
                return "${oneDecimalFormatter.format(miles)} mi"
            }
            MeasurementUnit.METERS -> return "${oneDecimalFormatter.format(summary.achievedValue)} m"
            MeasurementUnit.YARDS -> {
                val yards = summary.achievedValue / 0.9144
                return "${oneDecimalFormatter.format(yards)} yd"
            }
            MeasurementUnit.KILOCALORIES -> return "${zeroDecimalFormatter.format(summary.achievedValue)} kcal"
            else -> { /* 不使用其他单位 */ }
        }
    }

    // 根据目标类型格式化
    return when (summary.goalType) {
        // The when has no else branch, so each PlanGoalType constant needs a branch here for the
        // file to compile.
        PlanGoalType.DISTANCE -> "${oneDecimalFormatter.format(summary.achievedValue / 1000)} km"
        // For DURATION, the achieved value is taken as milliseconds, and any fraction is truncated
        // by toLong.
        PlanGoalType.DURATION -> formatDuration(summary.achievedValue.toLong())
        PlanGoalType.CALORIES -> "${zeroDecimalFormatter.format(summary.achievedValue)} kcal"
        PlanGoalType.DAYS -> "${zeroDecimalFormatter.format(summary.achievedValue)} ${ "days"}"
        PlanGoalType.TIMES -> zeroDecimalFormatter.format(summary.achievedValue)
        PlanGoalType.STEPS -> zeroDecimalFormatter.format(summary.achievedValue)
        PlanGoalType.FREE_GOAL -> zeroDecimalFormatter.format(summary.achievedValue)
    }
}

/**
 * Re-checks the same conditions, in the same order, as dateComponentsToDate. This keeps the
 * pattern chosen here consistent with the branch that built the date.
 */
fun formatDateComponents(
    dateComponents: DateComponents,
    locale: Locale
): String {
    Log.d("FitoWidget", "start formatDateComponents")
    val date = dateComponentsToDate(dateComponents, locale)
    Log.d("FitoWidget", "formatDateComponents: $date")
    // In the week case, the trailing "~" marks the date as the first day of that week. When no
    // fields are set, the computed date is ignored and "-" is shown.
    return when {
        // 如果有完整的年月日，显示为 "Sep 13"
        dateComponents.year != null && dateComponents.month != null && dateComponents.day != null ->
            date.format(DateTimeFormatter.ofPattern("MMM d", locale))
        
        // 如果只有年月，显示为 "Sep"
        dateComponents.year != null && dateComponents.month != null ->
            date.format(DateTimeFormatter.ofPattern("MMM", locale))
        
        // 如果有周信息，显示为 "Sep 13~"
        dateComponents.weekOfYear != null && dateComponents.yearForWeekOfYear != null ->
            "${date.format(DateTimeFormatter.ofPattern("MMM d", locale))}~"
        
        // 默认情况
        else -> "-"
    }
}

/**
 * Overlays two Rows in one Box: the first draws 6 dp connector bars, and the second draws a 30 dp
 * circle per summary, spaced 16 dp apart. Later Box children draw on top, so the circles cover the
 * ends of the bars.
 */
@Composable
fun streakRings(summaries: List<PlanTimeCycleSummary>, ringColor: Int) {
    val size = LocalSize.current
    Log.d("FitoWidget", "streakRings: $size")
    // Fixed opaque color used for completed circles and for the unfilled track of partial ones.
    val barColor =   android.graphics.Color.argb(255, 240, 96, 92)
    Box(contentAlignment = Alignment.CenterStart) {
        Row {
            // Draws one bar per summary, so the bar count equals the circle count. Bar i starts at
            // 26 + 46·i dp, which matches the 46 dp circle pitch (30 + 16). The first bar spans
            // 26–50 dp, bridging circles at 0–30 and 46–76. Index 3 draws a shorter, rounded bar.
            summaries.forEachIndexed { index, _ ->
                when (index) {
                    0 -> {
                        Spacer(modifier = GlanceModifier.width(26.dp))
                        Box(
                            modifier = GlanceModifier.width(24.dp).height(6.dp)
                                .background(ColorProvider(Color(ringColor)))
                        ) {}
                    }
                    3 -> {
                        Spacer(modifier = GlanceModifier.width(22.dp))
                        Box(
                            modifier = GlanceModifier
                                .cornerRadius(100.dp)
                                .width(20.dp).height(6.dp)
                                .background(ColorProvider(Color(ringColor)))
                        ) {}
                    }
                    else -> {
                        Spacer(modifier = GlanceModifier.width(22.dp))
                        Box(
                            modifier = GlanceModifier.width(24.dp).height(6.dp)
                                .background(ColorProvider(Color(ringColor)))
                        ) {}
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Progress is achieved / goal × 100, truncated and capped at 100. For example, 3.5 of
            // 5 gives 70, and 6 of 5 gives 100. At 100, a solid circle is drawn; below it, a
            // bitmap ring is drawn.
            summaries.forEach { summary ->
                val progress = minOf(100, (summary.achievedValue / summary.goalValue * 100).toInt())

                if (progress >= 100) {
                    Box(
                        modifier = GlanceModifier
                            .cornerRadius(100.dp)
                            .width(30.dp)
                            .height(30.dp)
                            .background(ColorProvider(Color(barColor))),
                        contentAlignment = Alignment.Center
                    ) {
                    }
                } else {
                    val context = LocalContext.current
                    // The ring bitmap is 90 px square with a 12 px stroke and is shown at 30 dp.
                    // The foreground uses the character's ring color and the background uses
                    // barColor.
                    val imageProvider = ImageProvider(
                        ProgressBarDrawer.createCircularProgressBarBitmap(
                            context = context,
                            progress = progress,
                            size = 90,
                            strokeWidth = 12f,
                            foregroundColor = ringColor,
                            backgroundColor = barColor
                        )
                    )
                    Image(
                        provider = imageProvider,
                        contentDescription = null,
                        modifier = GlanceModifier.width(30.dp).height(30.dp)
                    )
                }
                // A spacer follows every circle, including the last, which keeps the 46 dp pitch
                // that the connector row assumes.
                Spacer(modifier = GlanceModifier.width(16.dp))
            }
        }
    }
}

/**
 * Horizontal layout: the streak count, line, rings and latest-cycle caption on the left, with the
 * character image after them. The whole area opens MainActivity on tap.
 */
@Composable
fun fitoMediumWidget(configuration: CharacterConfiguration, line: String,streakWidgetData: StreakWidgetData) {
    Log.d("FitoWidget", "fitoMediumWidget: render")
    val context = LocalContext.current
    // Falls back to the JVM default when the configuration has no locale. This locale is used only
    // for date formatting.
    val locale = ConfigurationCompat.getLocales(context.resources.configuration).get(0) ?: Locale.getDefault()
    Box(modifier = GlanceModifier.fillMaxSize().background(Color.White)
        .cornerRadius(android.R.dimen.system_app_widget_background_radius)) {
        val context = LocalContext.current
        val size = LocalSize.current
        // The gradient bitmap is drawn at 3× the widget's dp size. A 250×110 dp widget gets a
        // 750×330 px bitmap, which Crop then fits to the bounds.
        val scale = 3f
        Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .background(
                        ImageProvider(
                            BackgroundDrawer.createBackgroundBitmap(
                                context = context,
                                width = (size.width.value * scale).toInt(),
                                height = (size.height.value * scale).toInt(),
                                startColor = configuration.backgroundStartColor,
                                endColor = configuration.backgroundEndColor
                            )
                        ), contentScale = ContentScale.Crop
                    )
            .padding(start = 16.dp)
            .clickable(
                actionStartActivity<MainActivity>(actionParametersOf())
            )){

            // Background image - 直接显示，不使用 Box 包装
            if (configuration.backgroundImage != null) {
                Image(provider = ImageProvider(configuration.backgroundImage!!), contentDescription = null, contentScale = ContentScale.Crop)
            }

            // The column comes first and the character image follows in the same Row, so the text
            // stays at the start edge after the 16 dp padding.
            Row(verticalAlignment = Alignment.CenterVertically) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A positive streak shows the flame; zero or a negative count shows
                            // the ember.
                            val resId = if (streakWidgetData.workoutDaysInStreaks > 0) {
                                R.drawable.streak_flame_s
                            } else {
                                R.drawable.streak_ember_s
                            }
                            Image(
                                provider = ImageProvider(resId),
                                contentDescription = null,
                                modifier = GlanceModifier.width(24.dp).height(24.dp),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(modifier = GlanceModifier.width(8.dp))
                            Text(
                                text = streakWidgetData.workoutDaysInStreaks.toString(),
                                style = TextStyle(
                                    color = ColorProvider(Color(configuration.textColor)),
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }

                        Text(text = line, style = TextStyle(color = ColorProvider(Color(configuration.textColor)), fontSize = 15.sp))
                        Spacer(modifier = GlanceModifier.height( 8.dp))

                        streakRings(streakWidgetData.streakSummaries, configuration.ringColor)
                        Spacer(modifier = GlanceModifier.height( 8.dp))

                        // The cycle text is shown only when streakSummaries is non-empty, because
                        // last() throws NoSuchElementException on an empty list.
                        if (streakWidgetData.streakSummaries.isNotEmpty()) {
                            // The last summary supplies both parts of the caption: its cycle for
                            // the date and its value for the goal text. An example is a "d
                            // MMM~"-style date followed by " · 5 km".
                            val lastCycle = streakWidgetData.streakSummaries.last().cycle

                            val text = buildString {
                                append(formatDateComponents(lastCycle,locale))
                                append(" \u00b7 ")
                                append(formatGoalValue(streakWidgetData.streakSummaries.last(), locale)
                                )
                            }
                            Text(
                                text = text,
                                style = TextStyle(
                                    color = ColorProvider(Color(configuration.textColor)),
                                    fontSize = 12.sp
                                )
                            )
                        }
                    }
                Image(provider = ImageProvider(configuration.image), contentDescription = null, contentScale = ContentScale.Fit)
            }
        }
    }
}

@Composable
fun fitoWidget(configuration: CharacterConfiguration, line: String,streakWidgetData: StreakWidgetData, isSmallSize: Boolean = false) {
    Box(modifier = GlanceModifier.fillMaxSize().background(Color.White)
        .cornerRadius(android.R.dimen.system_app_widget_background_radius), ) {

        val context = LocalContext.current
        val size = LocalSize.current
        val scale = 3f

        Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .background(
                        ImageProvider(
                            BackgroundDrawer.createBackgroundBitmap(
                                context = context,
                                width = (size.width.value * scale).toInt(),
                                height = (size.height.value * scale).toInt(),
                                startColor = configuration.backgroundStartColor,
                                endColor = configuration.backgroundEndColor
                            )
                        ), contentScale = ContentScale.Crop
                    ) .clickable(
                actionStartActivity<MainActivity>(actionParametersOf())
            ),
            contentAlignment = Alignment.Center
            ) {

            // Background image - 直接显示，不使用 Box 包装
            if (configuration.backgroundImage != null) {
                Image(provider = ImageProvider(configuration.backgroundImage!!), contentDescription = null, contentScale = ContentScale.Crop)
            }

            // Top padding is 4 dp when small and 16 dp otherwise. The column is centered
            // horizontally inside the clickable background box.
            Column(
                modifier = GlanceModifier
                    .padding(top = if (isSmallSize) 4.dp else 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Row(verticalAlignment = Alignment.CenterVertically) {
                    val resId = if (streakWidgetData.workoutDaysInStreaks > 0) {
                        R.drawable.streak_flame_s
                    } else {
                        R.drawable.streak_ember_s
                    }
                    Image(
                        provider = ImageProvider(resId),
                        contentDescription = null,
                        modifier = GlanceModifier.width(if (isSmallSize) 12.dp else 24.dp).height(if (isSmallSize) 12.dp else 24.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = GlanceModifier.width(if (isSmallSize) 2.dp else 8.dp))
                    Text(
                        text = streakWidgetData.workoutDaysInStreaks.toString(),
                        style = TextStyle(
                            color = ColorProvider(Color(configuration.textColor)),
                            fontSize = if (isSmallSize) 14.sp else 28.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    )

                }
                Text(
                    text = line,
                    style = TextStyle(
                        color = ColorProvider(Color(configuration.textColor)),
                        fontSize = if (isSmallSize) 10.sp else 15.sp,
                        textAlign = TextAlign.Center,
                    )
                )

                Image(
                    provider = ImageProvider(configuration.image),
                    contentDescription = null,
                )

            }
        }

    }
}
