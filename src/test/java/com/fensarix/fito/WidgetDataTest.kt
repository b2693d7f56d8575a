/*
 * Checks the widgets' data helpers without a launcher: parsing of streak JSON, the pending water
 * log round trip, the capped debug log kept in HomeWidgetPreferences, and the pixels of the two
 * progress-ring bitmaps.
 */
package com.fensarix.fito

import android.content.Context
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, which the ring test reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The streak JSON differs only in remindStrength, so each case isolates how that number is
     * read.
     */
    private fun streak(remindStrength: String) = StreakWidgetData.fromJson(
        """{"streakCount":3,"workoutDaysInStreaks":5,"streakSummaries":[],"plan":{"id":"p","workoutType":"RUN",
        "timeCycle":"WEEKLY","goalType":"DISTANCE","goalValue":5000},"snapshottedAt":1,"userId":"u","userCreatedAt":1,
        "lastActivityStartAt":1,"remindStrength":$remindStrength}""",
    )

    @Test fun streakDataReadsTheRemindStrengthNumber() {
        assertEquals(CharacterRemindStrength.NORMAL, streak("1")!!.remindStrength)
        assertEquals(CharacterRemindStrength.HIGH, streak("0")!!.remindStrength)
        assertEquals(PlanTimeCycle.WEEKLY, streak("1")!!.plan.timeCycle)
        // Malformed JSON yields null rather than an exception.
        assertNull(StreakWidgetData.fromJson("{not json"))
    }

    @Test fun pendingWaterLogsSurviveARoundTripAndBadJsonReadsEmpty() {
        val logs = listOf(WaterPendingLog(250000, "TEA", 1L, "UTC", 2L))
        assertEquals(logs, WaterPendingLog.fromJsonArray(WaterPendingLog.toJsonArray(logs)))
        // The JSON literal null reads as an empty list.
        assertEquals(emptyList<WaterPendingLog>(), WaterPendingLog.fromJsonArray("null"))
    }

    @Test fun debugLogKeepsTheNewestFifty() {
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        // 51 entries go in against a cap of 50. The oldest, "entry 0", is dropped, and the list
        // comes back newest first.
        repeat(51) { WidgetDebugLogger.addLog(prefs, "entry $it") }
        val logs = WidgetDebugLogger.getLogs(prefs)
        assertEquals(50, logs.size)
        assertEquals(true, logs.first().endsWith("entry 50"))
        assertEquals(true, logs.last().endsWith("entry 1"))
    }

    @Test fun progressRingsStartAtTwelveAndSweepClockwise() {
        // 25 of 100 is a quarter turn, which from twelve o'clock clockwise covers only the
        // top-right quadrant. A point near the top, right of the middle, is therefore filled,
        // while one on the left edge is not.
        val ring = ProgressBarDrawer.createCircularProgressBarBitmap(context, 25, 100, 10f, Color.GRAY, Color.BLUE)
        assertEquals(Color.BLUE, ring.getPixel(60, 5))
        assertEquals(Color.GRAY, ring.getPixel(5, 50))
        val fasting = FastingProgressBitmapDrawer.createBitmap(
            context, 25, 100, 10f, Color.GRAY, Color.GREEN, R.drawable.static_s_l_1, 4f,
        )
        // The fasting ring's quarter likewise reaches the right edge but not the bottom.
        assertEquals(Color.GREEN, fasting.getPixel(95, 50))
        assertEquals(Color.GRAY, fasting.getPixel(50, 95))
    }
}
