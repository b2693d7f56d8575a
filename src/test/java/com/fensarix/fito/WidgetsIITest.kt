/*
 * Exercises the diet, streak and water widgets by storing their JSON in HomeWidgetPreferences,
 * placing or updating their receivers through the launcher helper, and comparing the texts and
 * image names it reports. Stored amounts are scaled: diet values except bmr are in thousandths of
 * a kcal, water volumes in thousandths of a millilitre (250 000 is 250 ml), and distances in
 * metres. The water tests also tap a quick-button chip and follow the action through to the stored
 * total, the queued pending log and the update broadcasts to every water receiver.
 */
package com.fensarix.fito

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensarix.fito.characterConfigurations.CharacterConfigurations
import com.fensarix.fito.characterConfigurations.CharacterState
import com.fensarix.fito.host.Device
import com.fensarix.fito.host.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The diet, streak and water widgets through their receivers, and the water widget's chips. */
@RunWith(RobolectricTestRunner::class)
class WidgetsIITest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    private val launcher = Launcher().also { Device.start() }
    /**
     * Today's date string in the default time zone, which the water data must carry to count as
     * today's.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * The write is committed synchronously so the next placement or update reads the new JSON.
     */
    private fun store(key: String, json: String) = prefs.edit().putString(key, json).commit()

    private fun diet(eaten: Int) = store(
        "DIET_WIDGET_DATA",
        // bmr 1600 with 200 kcal of exercise and a 1800 kcal target leaves 320 kcal to eat
        """{"userId":"u1","bmr":1600,"exercise":200000,"eaten":$eaten,"targetCalories":1800000,"timestamp":0}""",
    )

    @Test fun dietShowsWhatRemainsOrIsOverTheTarget() {
        diet(eaten = 100_000)
        val id = launcher.place(DietTrackingWidgetReceiver::class.java, 110, 110)
        // Eaten 100 000 is 100 kcal, so 320 − 100 leaves 220 remaining.
        assertEquals(listOf("220", "Remaining"), launcher.texts(id).take(2))
        diet(eaten = 500_000)
        launcher.update(DietTrackingWidgetReceiver::class.java, id)
        // 500 kcal is 180 over the 320 allowed, and in the over state a "!" comes before the
        // number.
        assertEquals(listOf("!", "180", "Over"), launcher.texts(id).take(3))
    }

    @Test fun streakShowsTheDaysAndWideOneRingPerSummary() {
        val now = System.currentTimeMillis()
        // Each summary is one weekly distance cycle with a 5000 m goal; only the day and the
        // achieved metres vary.
        fun summary(day: Int, achieved: Int) =
            """{"cycle":{"year":2026,"month":12,"day":$day},"goalValue":5000,"goalType":"DISTANCE","timeCycle":"WEEKLY","achievedValue":$achieved}"""
        store("STREAK_WIDGET_DATA", """{"streakCount":3,"workoutDaysInStreaks":12,"streakSummaries":[${summary(7, 2500)},${summary(14, 4000)}],
            "plan":{"id":"p","workoutType":"RUN","timeCycle":"WEEKLY","goalType":"DISTANCE","goalValue":5000},"snapshottedAt":$now,
            "userId":"u1","userCreatedAt":0,"lastActivityStartAt":$now,"remindStrength":1}""")
        val tall = launcher.place(StreakTrackingWidgetReceiver::class.java, 110, 110)
        // The small widget's first text is workoutDaysInStreaks (12), not streakCount (3).
        assertEquals("12", launcher.texts(tall).first())
        val wide = launcher.place(MediumStreakTrackingWidgetReceiver::class.java, 360, 170)
        // The last line is the latest summary: the day-14 cycle, with its 4000 m shown as 4 km.
        assertEquals("Dec 14 · 4 km", launcher.texts(wide).last())
        // Two summaries give the wide widget two more "bitmap" images than the small one, one ring
        // for each.
        assertEquals(2, launcher.images(wide).count { it == "bitmap" } - launcher.images(tall).count { it == "bitmap" })
        // a weekly cycle starts on the locale's first day: ISO 2024 week 10 is 4 to 10 March
        val week = DateComponents(null, null, null, 2024, 10)
        // The UK week starts on Monday, the 4th; the US week starts on Sunday, the day before.
        assertEquals("Mar 4~" to "Mar 3~", formatDateComponents(week, Locale.UK) to formatDateComponents(week, Locale.US))
    }

    @Test fun aStreakUserWithNoActivityIsJudgedByTheAccountAge() {
        val now = System.currentTimeMillis()
        store("STREAK_WIDGET_DATA", """{"streakCount":0,"workoutDaysInStreaks":0,"streakSummaries":[],
            "plan":{"id":"p","workoutType":"RUN","timeCycle":"WEEKLY","goalType":"DISTANCE","goalValue":5000},"snapshottedAt":$now,
            "userId":"u1","userCreatedAt":${now - 24 * 3600_000L},"lastActivityStartAt":null,"remindStrength":1}""")
        // The shown image names are mapped back to character configurations to learn which states
        // the widget chose.
        val shown = launcher.images(launcher.place(StreakTrackingWidgetReceiver::class.java, 110, 110))
        val states = CharacterConfigurations.configurations.filter { context.resources.getResourceEntryName(it.image) in shown }.map { it.state }
        // a one-day-old account is expecting or disappointed, not yet sad
        assertTrue(states.toString(), states.isNotEmpty() && CharacterState.SAD !in states)
        // with no cycle yet the wide widget still draws, without the cycle line
        assertEquals("0", launcher.texts(launcher.place(MediumStreakTrackingWidgetReceiver::class.java, 360, 170)).first())
    }

    @Test fun waterShowsTodaysIntakeAndWideTwoChips() {
        store("WATER_WIDGET_DATA", water(current = 250_000, unit = "ml", date = today))
        // 250 000 is 250 ml, and the 2 000 000 target is 2000 ml.
        assertEquals(listOf("250ml", "2000ml"), launcher.texts(launcher.place(WaterTrackingWidgetReceiver::class.java, 110, 110)).take(2))
        store("WATER_WIDGET_DATA", water(current = 473_176, unit = "fl oz", date = today))
        val wide = launcher.place(MediumWaterTrackingWidgetReceiver::class.java, 250, 110)
        // 473 176 is about 473.2 ml, which is 16 fl oz. The 2000 ml target is about 67.6 fl oz and
        // is shown as 67.
        assertEquals(listOf("16 fl oz", "67 fl oz"), launcher.texts(wide).take(2))
        assertTrue(launcher.images(wide).containsAll(listOf("water", "tea")))
        // The chip labels come last in the texts, in quickButtons order.
        assertEquals(listOf("Glass", "Tea"), launcher.texts(wide).takeLast(2))
    }

    @Test fun aChipAddsItsDrinkToTodayAndQueuesAPendingLog() {
        // The stored day is long past, so the chip starts today's total again from zero instead of
        // adding to 1 000 000.
        store("WATER_WIDGET_DATA", water(current = 1_000_000, unit = "ml", date = "2000-01-01"))
        val id = launcher.place(MediumWaterTrackingWidgetReceiver::class.java, 250, 110)
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        // These are the update broadcasts recorded by the shadow application; three of them mark
        // the end of the chip's action.
        fun updates() = shadowOf(application).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        launcher.click(id, "Glass")
        // the action runs in Glance's callback receiver, off the main thread; it ends with the updates
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper until three updates have been sent or ten seconds of real time
        // have passed.
        while (updates().size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        val stored = WaterWidgetData.fromJson(prefs.getString("WATER_WIDGET_DATA", null)!!)!!
        assertEquals(250_000 to today, stored.currentMicroml to stored.date)
        // 250 000 of a 2 000 000 target is 0.125.
        assertEquals(0.125, stored.percentage, 1e-9)
        val log = WaterPendingLog.fromJsonArray(prefs.getString("WATER_WIDGET_PENDING_LOGS", null)!!).single()
        assertEquals(250_000 to "WATER", log.volumeMicroml to log.beverageType)
        // One update goes to each water receiver, in this order.
        assertEquals(
            listOf("WaterTrackingWidgetReceiver", "MediumWaterTrackingWidgetReceiver", "SmallWaterTrackingWidgetReceiver"),
            updates().map { it.component!!.shortClassName.substringAfterLast('.') },
        )
    }

    @Test fun withoutDataEachWidgetShowsItsNoDataView() {
        // With no stored data the diet widget shows no text at all, while the other two show a
        // prompt.
        assertEquals(emptyList<String>(), launcher.texts(launcher.place(DietTrackingWidgetReceiver::class.java, 110, 110)))
        assertEquals(listOf("Please sign in first"), launcher.texts(launcher.place(StreakTrackingWidgetReceiver::class.java, 110, 110)))
        assertEquals(listOf("Open the app to sync water data"), launcher.texts(launcher.place(WaterTrackingWidgetReceiver::class.java, 110, 110)))
    }

    private fun water(current: Int, unit: String, date: String) =
        """{"userId":"u1","targetMicroml":2000000,"currentMicroml":$current,"percentage":${current / 2_000_000.0},
        "quickButtons":[{"volumeMicroml":250000,"label":"Glass","beverageType":"WATER"},{"volumeMicroml":330000,"label":"Tea","beverageType":"TEA"}],
        "unit":"$unit","date":"$date","timestamp":0}"""
}
