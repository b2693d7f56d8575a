/*
 * Checks the workout calendar widget's month grid and summary card. The text views the launcher
 * reports are split into 7 weekday headers, week rows of 7 cells and a 3-text summary. The default
 * locale is set before each placement and restored after each test, because it decides the first
 * weekday, the weekday letters and the number formatting.
 */
package com.fensarix.fito

import android.content.Context
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.fensarix.fito.host.Device
import com.fensarix.fito.host.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WorkoutCalendarWidgetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    private val launcher = Launcher().also { Device.start() }
    /**
     * Captured when the test instance is built, before any test changes the default locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After fun restore() = Locale.setDefault(defaultLocale)

    /** The grid's week rows (after the 7 weekday labels, before the card), what each cell says and the marked days. */
    private class Calendar(val headers: List<String>, val weeks: List<List<String>>, val marked: List<String>, val summary: List<String>)

    /**
     * A null json writes nothing, so whatever data is already stored, or none, is shown.
     */
    private fun place(json: String?, locale: Locale): Calendar {
        Locale.setDefault(locale)
        json?.let { prefs.edit().putString("WORKOUT_CALENDAR_WIDGET_DATA", it).commit() }
        val views = launcher.textViews(launcher.place(WorkoutCalendarTrackingWidgetReceiver::class.java, 320, 180))
        // Dropping the 7 headers and the 3 summary texts leaves the day cells; a whole number of
        // weeks is asserted before they are chunked.
        val cells = views.drop(7).dropLast(3)
        assertEquals(0, cells.size % 7)
        // Marked workout days are told apart by their white text.
        return Calendar(
            views.take(7).map { it.text.toString() },
            cells.map { it.text.toString() }.chunked(7),
            cells.filter { it.currentTextColor == Color.WHITE }.map { it.text.toString() },
            views.takeLast(3).map { it.text.toString() },
        )
    }

    private fun month(unit: String, vararg entries: String) =
        """{"year":2026,"month":12,"updatedAt":0,"unit":"$unit","entries":[${entries.joinToString(",")}]}"""

    /**
     * Distance is in metres, so 5000 is 5 km.
     */
    private fun entry(day: Int, metres: Int, kcal: Int) = """{"day":$day,"distance":$metres,"duration":1800000,"calories":$kcal}"""

    @Test fun theMonthStartsOnTheLocalesFirstWeekdayWithWorkoutDaysMarked() {
        // December 2026 starts on a Tuesday
        val german = place(month("KILOMETERS", entry(2, 5000, 300), entry(3, 6300, 390), entry(15, 4200, 270)), Locale.GERMANY)
        // German weeks start on Monday and use German day initials.
        assertEquals(listOf("M", "D", "M", "D", "F", "S", "S"), german.headers)
        assertEquals(listOf("", "1", "2", "3", "4", "5", "6"), german.weeks.first())
        assertEquals(5, german.weeks.size)
        assertEquals(listOf("2", "3", "15"), german.marked)
        // Three workout days total 5000 + 6300 + 4200 = 15 500 m, shown as 15,5 km with the German
        // decimal comma.
        assertEquals(listOf("3", "15,5", "km"), german.summary)

        // Passing null keeps the stored month, so only the locale changes. US weeks start on
        // Sunday, which adds a second blank cell before the 1st.
        val american = place(null, Locale.US)
        assertEquals(listOf("S", "M", "T", "W", "T", "F", "S"), american.headers)
        assertEquals(listOf("", "", "1", "2", "3", "4", "5"), american.weeks.first())
    }

    @Test fun theSummaryShowsMilesOrCaloriesAsTheDataAsks() {
        // 15 500 m is about 9.63 miles, shown as 9.6.
        assertEquals(listOf("1", "9.6", "mi"), place(month("MILES", entry(4, 15500, 900)), Locale.US).summary)
        // With no distance the card counts calories instead: 1000 + 234 = 1234 kcal, grouped as
        // 1,234 in the US locale.
        assertEquals(listOf("2", "1,234", "kcal"), place(month("KILOMETERS", entry(4, 0, 1000), entry(5, 0, 234)), Locale.US).summary)
    }

    @Test fun withoutDataTheSampleMonthShows() {
        val sample = place(null, Locale.US)
        // Without stored data a sample month is shown, yet its grid follows the current month and
        // ends at that month's last day.
        assertEquals(listOf("2", "3", "7", "10"), sample.marked)
        assertEquals(listOf("4", "22.7", "km"), sample.summary)
        assertEquals(LocalDate.now().lengthOfMonth().toString(), sample.weeks.flatten().last { it.isNotEmpty() })
    }
}
