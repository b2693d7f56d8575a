package com.fensarix.fito

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale

private val workoutAccentColor = Color(0xFFF0605C)
private val workoutDarkTextColor = Color(0xFF333333)
private val workoutGrayTextColor = Color(0xFFAAAAAA)
private val workoutLightBackgroundColor = Color(0xFFF5F5F5)
private val workoutLightGrayColor = Color(0xFFC8C8C8)

/**
 * The month's calendar with the workout days marked, beside a card with the month's total distance
 * or calories, from WORKOUT_CALENDAR_WIDGET_DATA.
 */
class WorkoutCalendarTrackingWidget : GlanceAppWidget() {
    override val sizeMode: SizeMode = SizeMode.Exact

    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { WorkoutCalendarContent() }
    }
}

@Composable
fun WorkoutCalendarContent() {
    val state = currentState<WidgetKitGlanceState>()
    // Sample workouts for the current month when nothing usable was stored
    val data = state.preferences.getString("WORKOUT_CALENDAR_WIDGET_DATA", null)?.let { WorkoutCalendarData.fromJson(it) }
        ?: sampleWorkoutCalendarData()
    // Widths under 320 use the compact sizes: 12 padding and 108 tiles instead of 16 and 124.
    val isCompact = LocalSize.current.width.value < 320f
    val padding = if (isCompact) 12.dp else 16.dp
    Row(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = GlanceModifier.defaultWeight().fillMaxHeight()) {
            ShowMonthGrid(data)
        }
        Spacer(GlanceModifier.width(padding))
        ShowWorkoutSummary(data, if (isCompact) 108.dp else 124.dp)
    }
}

internal fun sampleWorkoutCalendarData(): WorkoutCalendarData {
    val today = LocalDate.now()
    return WorkoutCalendarData(
        today.year,
        today.monthValue,
        listOf(
            WorkoutEntry(2, 5000.0, 1800000L, 320),
            WorkoutEntry(3, 6300.0, 2280000L, 390),
            WorkoutEntry(7, 4200.0, 1560000L, 270),
            WorkoutEntry(10, 7200.0, 2700000L, 460),
        ),
        System.currentTimeMillis(),
    )
}

/**
 * Lays out the month in whole weeks from the locale's first weekday: a header row of narrow weekday
 * names, then a row per week, with empty cells before the first day and after the last.
 */
@Composable
fun ShowMonthGrid(data: WorkoutCalendarData) {
    val locale = Locale.getDefault()
    val firstDayOfWeek = WeekFields.of(locale).firstDayOfWeek
    // Five pattern letters give the narrow weekday form, usually a single letter. DayOfWeek.plus
    // wraps past Sunday, so the labels start at the locale's first weekday.
    val weekdayFormatter = DateTimeFormatter.ofPattern("EEEEE", locale)
    val weekdayLabels = (0 until 7).map { weekdayFormatter.format(firstDayOfWeek.plus(it.toLong())) }
    val firstDay = LocalDate.of(data.year, data.month, 1)
    // Example: a month that starts on Wednesday (3) in a Monday-first locale (1) gives
    // (3 - 1 + 7) % 7 = 2 leading cells; in a Sunday-first locale (7) it gives 3.
    val leadingCells = (firstDay.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
    val days: List<Int?> = List(leadingCells) { null } + (1..firstDay.lengthOfMonth()).toList()
    // Pad the last week up to seven cells
    val cells = days + List((7 - days.size % 7) % 7) { null }
    val workoutDays = data.workoutDays()
    Column(modifier = GlanceModifier.fillMaxSize()) {
        Row(modifier = GlanceModifier.fillMaxWidth().height(16.dp)) {
            weekdayLabels.forEach { label ->
                Text(
                    text = label,
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(color = ColorProvider(workoutGrayTextColor), fontSize = 10.sp, textAlign = TextAlign.Center),
                )
            }
        }
        cells.chunked(7).forEach { week ->
            Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight(), verticalAlignment = Alignment.CenterVertically) {
                week.forEach { day -> CalendarDay(day, day in workoutDays) }
            }
        }
    }
}

/**
 * A day of the grid; a workout day gets the accent circle. An empty cell shows no number.
 */
@Composable
private fun RowScope.CalendarDay(day: Int?, isWorkoutDay: Boolean) {
    Box(modifier = GlanceModifier.defaultWeight(), contentAlignment = Alignment.Center) {
        val text = day?.toString() ?: ""
        if (isWorkoutDay) {
            Box(
                modifier = GlanceModifier.size(18.dp).cornerRadius(9.dp).background(workoutAccentColor),
                contentAlignment = Alignment.Center,
            ) {
                Text(text, style = TextStyle(color = ColorProvider(Color.White), fontSize = 10.sp, fontWeight = FontWeight.Bold))
            }
        } else {
            Text(text, style = TextStyle(color = ColorProvider(workoutDarkTextColor), fontSize = 10.sp))
        }
    }
}

/**
 * Shows the total distance when isDistance() is true, otherwise the calories, on a square card.
 */
@Composable
fun ShowWorkoutSummary(data: WorkoutCalendarData, tileSize: Dp) {
    val context = LocalContext.current
    val (value, unit) = if (data.isDistance()) {
        // Zero or one fraction digit, with the locale's separators: 12345 m shows as "12.3" km.
        val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            maximumFractionDigits = 1
            minimumFractionDigits = 0
        }
        // Distance is stored in metres; any unit other than "MILES" is shown in kilometres.
        if (data.unit() == "MILES") {
            numberFormat.format(data.distance() / 1609.344) to context.getString(R.string.workout_calendar_widget_unit_mi)
        } else {
            numberFormat.format(data.distance() / 1000.0) to context.getString(R.string.workout_calendar_widget_unit_km)
        }
    } else {
        buildCaloriesLabel(data.calories(), context)
    }
    Column(
        modifier = GlanceModifier.size(tileSize).background(workoutLightBackgroundColor).cornerRadius(12.dp).padding(12.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        ShowWidgetBadge(data.workoutDays().size, data.workoutDays().isNotEmpty())
        Spacer(GlanceModifier.defaultWeight())
        Text(value, style = TextStyle(color = ColorProvider(workoutDarkTextColor), fontSize = 28.sp, fontWeight = FontWeight.Bold))
        Text(unit, style = TextStyle(color = ColorProvider(workoutGrayTextColor), fontSize = 12.sp))
    }
}

/**
 * The number of workout days of the month in a small round badge, in the accent colour once there
 * is one.
 */
@Composable
fun ShowWidgetBadge(badgeCount: Int, useAccent: Boolean) {
    Box(
        modifier = GlanceModifier.size(22.dp).cornerRadius(11.dp).background(if (useAccent) workoutAccentColor else workoutLightGrayColor),
        contentAlignment = Alignment.Center,
    ) {
        Text(badgeCount.toString(), style = TextStyle(color = ColorProvider(Color.White), fontSize = 11.sp, fontWeight = FontWeight.Bold))
    }
}

/**
 * Formats whole kilocalories with the locale's grouping, e.g. 1234 becomes "1,234" in an English
 * locale, paired with the localized kcal unit string.
 */
fun buildCaloriesLabel(calories: Int, context: Context): Pair<String, String> =
    NumberFormat.getIntegerInstance(Locale.getDefault()).format(calories) to context.getString(R.string.workout_calendar_widget_unit_kcal)
