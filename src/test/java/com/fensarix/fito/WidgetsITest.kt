/*
 * Places the fasting, mood and poop widgets with JSON written to HomeWidgetPreferences, then
 * checks the texts, image names and chronometers the launcher helper reports. When the stored
 * state changes, the test updates the same widget id. Expected lines come from
 * FastingConfigurationManager and PoopConfigurationManager for the same user and time, so the
 * tests follow whichever line those managers pick.
 */
package com.fensarix.fito

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensarix.fito.host.Device
import com.fensarix.fito.host.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The fasting, mood and poop widgets, placed through their receivers as a launcher does. */
@RunWith(RobolectricTestRunner::class)
class WidgetsITest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    private val launcher = Launcher().also { Device.start() }

    private fun store(key: String, json: String) = prefs.edit().putString(key, json).commit()
    private fun images(id: Int) = launcher.images(id)
    private fun fasting(json: String) = store("FASTING_WIDGET_DATA", json)

    @Test fun fastingShowsThePlanWhenIdleAndTheChronometerWhileFasting() {
        fasting("""{"userId":"u1","state":"IDLE","targetFastingMinutes":960}""")
        val idle = launcher.place(FastingTrackingWidgetReceiver::class.java, 200, 200)
        // A 960-minute target is a 16-hour fast that leaves 8 hours, hence "16-8".
        assertEquals(listOf("Fasting", "16-8"), launcher.texts(idle))
        assertTrue("fasting_idle" in images(idle))

        // The fast began an hour ago, well short of the 16-hour target.
        val start = System.currentTimeMillis() - 3_600_000
        fasting("""{"userId":"u1","state":"FASTING","startTimestamp":$start,"targetFastingMinutes":960}""")
        launcher.update(FastingTrackingWidgetReceiver::class.java, idle)
        // While fasting, the elapsed time is shown by fasting_chronometer, and the only text is
        // the configuration's line.
        assertEquals(R.id.fasting_chronometer, launcher.chronometers(idle).single().id)
        val configuration = FastingConfigurationManager.getConfiguration("u1", System.currentTimeMillis())
        assertEquals(listOf(FastingConfigurationManager.getLine(configuration, System.currentTimeMillis(), "u1")), launcher.texts(idle))

        // Moving the start back another 960 minutes gives 17 hours elapsed, past the target, so
        // the widget switches to its completed images.
        fasting("""{"userId":"u1","state":"FASTING","startTimestamp":${start - 960 * 60_000L},"targetFastingMinutes":960}""")
        launcher.update(FastingTrackingWidgetReceiver::class.java, idle)
        assertTrue(images(idle).containsAll(listOf("completed_check", "fasting_reach_goal")))
    }

    @Test fun tappingTheFastingWidgetOpensTheAppAtItsScreen() {
        val id = launcher.place(FastingTrackingWidgetReceiver::class.java, 200, 200)
        assertEquals(listOf("Please sign in first"), launcher.texts(id))
        // Even the sign-in view opens the fasting deep link when tapped.
        launcher.click(id)
        assertEquals("fito://fasting", shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity.dataString)
    }

    @Test fun moodShowsSixDayTilesWithTheRecordedMoods() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = day.format(calendar.time)
        // Day-of-month labels for the six tiles, from five days ago through today, oldest first.
        val days = (5 downTo 0).map { Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -it) }.get(Calendar.DAY_OF_MONTH).toString() }
        // The calendar now points two days back, the day the second record is stored under.
        calendar.add(Calendar.DAY_OF_YEAR, -2)
        store("MOOD_WIDGET_DATA", """{"userId":"u1","recordsByDate":{"$today":{"primaryMood":"SAD","imageName":"feeling_sad"},
            "${day.format(calendar.time)}":{"primaryMood":"EXCITED","imageName":"feeling_excited"}}}""")
        val id = launcher.place(MoodTrackingWidgetReceiver::class.java, 250, 180)
        assertEquals(days, launcher.texts(id))
        // Only days with a record show an image, oldest first: the excited day, then today's sad
        // one.
        assertEquals(listOf("feeling_excited", "feeling_sad"), images(id))
    }

    @Test fun poopShowsTodaysCountAndTheDailyLine() {
        val now = System.currentTimeMillis()
        store("POOP_WIDGET_DATA", """{"userId":"u1","count":3,"timestamp":$now}""")
        val id = launcher.place(SmallPoopTrackingWidgetReceiver::class.java, 250, 110)
        val configuration = PoopConfigurationManager.getConfiguration("u1", now)
        // The count of 3 comes first, then the day's line for this user and time.
        assertEquals(listOf("3", PoopConfigurationManager.getLine(configuration, now, "u1")), launcher.texts(id))
        // The images include the fixed poopie graphic and the configuration's own image.
        assertTrue(images(id).containsAll(listOf("poopie", context.resources.getResourceEntryName(configuration.image))))
    }

    @Test fun malformedDataShowsEachWidgetsNoDataView() {
        listOf("FASTING_WIDGET_DATA", "MOOD_WIDGET_DATA", "POOP_WIDGET_DATA").forEach { store(it, "{not json") }
        assertEquals(listOf("Please sign in first"), launcher.texts(launcher.place(FastingTrackingWidgetReceiver::class.java, 200, 200)))
        // Malformed mood data still draws two default feeling images.
        assertEquals(listOf("feeling_joyful", "feeling_calm"), images(launcher.place(MoodTrackingWidgetReceiver::class.java, 250, 180)))
        // Malformed poop data falls back to a count of 0.
        assertEquals("0", launcher.texts(launcher.place(PoopTrackingWidgetReceiver::class.java, 110, 110)).first())
    }
}
