/*
 * Drives the streak PK widget through its configure activity, its enabled and disabled broadcasts,
 * its refresh worker and its receiver. The test and the app talk only through the shared
 * HomeWidgetPreferences store. Each test writes JSON under the widget's keys, starts the
 * component, then reads back the preferences, the WorkManager state or what the launcher helper
 * reports the widget shows. The card JSON in the fields is reused across tests: an exercise card
 * against Ann's weekly plan, a water card against Ann and a poop card against Bo.
 */
package com.fensarix.fito

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fensarix.fito.host.Device
import com.fensarix.fito.host.Launcher
import com.fensarix.fito.host.PkServer
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class StreakPkWidgetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    /**
     * Device.start() runs after the launcher is built, once per test instance, and every test
     * binds, places, updates and reads widgets through this one launcher.
     */
    private val launcher = Launcher().also { Device.start() }
    private val ann = """{"id":"friend-1","name":"Ann","avatar":{"uri":"https://example.invalid/system/avatars/v1/default_avatar_3.jpg"}}"""
    private val runCard = """{"id":"card-run","friendUser":$ann,"friendPlan":{"id":"plan-1","workoutType":"RUN","timeCycle":"WEEKLY","goalType":"DISTANCE","goalValue":5000},"type":"EXERCISE"}"""
    /**
     * The configure dialog's titles come from these three cards, in this order, as the first test
     * asserts.
     */
    private val cards = """[$runCard,
        {"id":"card-water","friendUser":$ann,"type":"WATER"},{"id":"card-poop","friendUser":{"id":"friend-2","name":"Bo"},"type":"POOP"}]"""

    /**
     * All pairs go into one edit that is committed synchronously, so the values are in place
     * before the component under test reads them.
     */
    private fun store(vararg values: Pair<String, String>) = prefs.edit().apply { values.forEach { putString(it.first, it.second) } }.commit()

    /**
     * The activity is created with the given int extras and handed to launcher.settleConfigure
     * before it is returned, so callers assert only after that settle.
     */
    private fun configure(vararg extras: Pair<String, Int>) = Robolectric.buildActivity(
        StreakPkWidgetConfigureActivity::class.java,
        Intent().apply { extras.forEach { putExtra(it.first, it.second) } },
    // the widget's redraw runs on WorkManager's threads before the activity finishes
    ).create().get().also { launcher.settleConfigure(it) }

    @Test fun theConfigureActivitySavesALoneCardAndOffersSeveralCards() {
        // With no widget id in the intent there is nothing to configure, and the activity finishes
        // at once.
        assertTrue(configure().isFinishing)
        // the launcher binds the widget, then opens its configure activity
        val id = launcher.bind(StreakPkWidgetReceiver::class.java, 250, 180)
        // No cards are stored yet at this point, which is why the saved choice is the "__AUTO__"
        // marker rather than a card id.
        configure(AppWidgetManager.EXTRA_APPWIDGET_ID to id)
        assertEquals("__AUTO__", prefs.getString("PK_WIDGET_CARD_ID_$id", null))

        store("PK_WIDGET_CARDS_V1" to "[$runCard]")
        // The saved choice is removed before each new configure run, so each outcome depends only
        // on the cards stored.
        prefs.edit().remove("PK_WIDGET_CARD_ID_$id").commit()
        val first = configure(AppWidgetManager.EXTRA_APPWIDGET_ID to id)
        assertEquals("card-run", prefs.getString("PK_WIDGET_CARD_ID_$id", null))
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)

        // a new widget with several cards stored lets the user choose
        store("PK_WIDGET_CARDS_V1" to cards)
        prefs.edit().remove("PK_WIDGET_CARD_ID_$id").commit()
        val again = configure(AppWidgetManager.EXTRA_APPWIDGET_ID to id)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        assertEquals(listOf("Me vs Ann · Exercise", "Me vs Ann · Water", "Me vs Bo · Poop"), dialog.items.map { it.toString() })
        // Index 1 is the second title, the water card against Ann.
        dialog.clickOnItem(1)
        // settle is given the condition to wait for: the activity finishing after the pick.
        launcher.settle { again.isFinishing }
        assertEquals("card-water", prefs.getString("PK_WIDGET_CARD_ID_$id", null))
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    @Test fun theFirstWidgetSchedulesTheRefreshAndTheLastCancelsIt() {
        val work = WorkManager.getInstance(context)
        // The refresh is unique work under this name, so at most one WorkInfo is expected for it.
        fun infos() = work.getWorkInfosForUniqueWork("streak-pk-widget-refresh").get()
        fun waitFor(state: WorkInfo.State) {
            // Polls up to 200 times, 20 ms apart, about four seconds in all. If the state never
            // arrives it returns quietly, and the assertion after it reports the state actually
            // found.
            repeat(200) { if (infos().singleOrNull()?.state == state) return; Thread.sleep(20) }
        }
        launcher.deliver(StreakPkWidgetReceiver::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        waitFor(WorkInfo.State.ENQUEUED)
        val refresh = infos().single()
        assertEquals(WorkInfo.State.ENQUEUED, refresh.state)
        assertEquals(30 * 60_000L, refresh.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, refresh.constraints.requiredNetworkType)
        // After the disable broadcast the same unique work is still listed, now in the CANCELLED
        // state.
        launcher.deliver(StreakPkWidgetReceiver::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        waitFor(WorkInfo.State.CANCELLED)
        assertEquals(WorkInfo.State.CANCELLED, infos().single().state)
    }

    /**
     * Runs one StreakPkRefreshWorker and returns its finished state. Each of up to 500 rounds
     * idles the main looper by 20 ms of shadow time and sleeps 20 ms of real time, so main-thread
     * tasks and WorkManager's threads can both progress. After about ten seconds without a
     * finished state the test fails.
     */
    private fun refresh(): WorkInfo.State {
        val request = OneTimeWorkRequestBuilder<StreakPkRefreshWorker>().build()
        WorkManager.getInstance(context).enqueue(request)
        val id: UUID = request.id
        repeat(500) {
            val state = WorkManager.getInstance(context).getWorkInfoById(id).get()?.state
            if (state != null && state.isFinished) return state
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        error("the refresh did not finish")
    }

    @Test fun theRefreshFetchesFriendsAfterATokenRefreshAndMergesThem() {
        // The server is built from the stub data file and closed by use when the block ends, even
        // when an assertion fails.
        PkServer(File("stubs/pkserver/data.json").readText()).use { server ->
            // the stored token has expired: the server answers 401 until the app refreshes it
            store("PK_WIDGET_CARDS_V1" to cards, "PK_WIDGET_PAYLOAD_V1" to "{}", "HOST" to server.url, "TOKEN" to "token-0", "REFRESH_TOKEN" to "refresh-1")
            assertEquals(WorkInfo.State.SUCCEEDED, refresh())
            // Both tokens are replaced in the preferences by the pair the server issued.
            assertEquals("token-2" to "refresh-2", prefs.getString("TOKEN", null) to prefs.getString("REFRESH_TOKEN", null))
            val payload = WidgetUi.json.fromJson(prefs.getString("PK_WIDGET_PAYLOAD_V1", null), JsonObject::class.java)
            val health = payload.getAsJsonObject("healthFriendSnapshots")
            // Health snapshots are keyed by card type and friend id. The exercise card's friend
            // data goes to friendSnapshots instead, keyed by its plan id.
            assertEquals(setOf("WATER:friend-1", "POOP:friend-2"), health.keySet())
            // A friend who does not share still gets an entry, with that status recorded.
            assertEquals("SHARING_DISABLED", health.getAsJsonObject("POOP:friend-2").get("status").asString)
            val plan = payload.getAsJsonObject("friendSnapshots").getAsJsonObject("plan-1")
            assertEquals(9, plan.getAsJsonObject("snapshot").get("workoutDaysInStreaks").asInt)
            assertTrue(plan.has("fetchedAt"))
            // a built-in avatar is not downloaded
            assertFalse(plan.has("avatarFileName"))

            // The tokens are reset to the expired access token plus a refresh token the server
            // does not accept, and the payload is emptied.
            store("TOKEN" to "token-0", "REFRESH_TOKEN" to "stolen", "PK_WIDGET_PAYLOAD_V1" to "{}")
            assertEquals(WorkInfo.State.FAILED, refresh())
            // With the refresh refused, the work ends FAILED and the stored payload keeps its
            // earlier value, with no partial merge.
            assertEquals("{}", prefs.getString("PK_WIDGET_PAYLOAD_V1", null))
        }
    }

    @Test fun theWidgetShowsMeAgainstAFriendOrTheFriendsSharingState() {
        val now = System.currentTimeMillis()
        val me = """{"streakCount":3,"workoutDaysInStreaks":12,"streakSummaries":[],"plan":{"id":"p","workoutType":"RUN","timeCycle":"WEEKLY","goalType":"DISTANCE","goalValue":5000},
            "snapshottedAt":$now,"userId":"me","userCreatedAt":0,"lastActivityStartAt":$now,"remindStrength":1,"userName":"Kai","defaultAvatarId":"5"}"""
        // The poop snapshot's date is formatted in UTC to match the timeZone it declares, so it
        // reads as today's.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(now))
        store(
            "PK_WIDGET_CARDS_V1" to cards,
            "PK_WIDGET_PAYLOAD_V1" to """{"selfSnapshots":{"card-run":$me},
                "friendSnapshots":{"plan-1":{"status":"AVAILABLE","friendUser":$ann,"snapshot":{"workoutDaysInStreaks":9,"snapshottedAt":$now,"userCreatedAt":0,"lastActivityStartAt":$now}}},
                "healthSelfSnapshots":{"card-poop":{"snapshot":{"date":"$today","timeZone":"UTC","timestamp":$now,"userId":"me","poop":{"count":2}}}},
                "healthFriendSnapshots":{"POOP:friend-2":{"status":"SHARING_DISABLED","friendUser":{"id":"friend-2","name":"Bo"}}}}""",
        )
        // The card choice is stored only after placing, because its key uses the id the launcher
        // assigns; update then redraws with that choice.
        val id = launcher.place(StreakPkWidgetReceiver::class.java, 250, 180)
        store("PK_WIDGET_CARD_ID_$id" to "card-run")
        launcher.update(StreakPkWidgetReceiver::class.java, id)
        val exercise = launcher.texts(id)
        // Filtering keeps layout order, so this also checks that my name and days come before
        // Ann's: Kai with 12 days against Ann with 9.
        assertEquals(listOf("Kai", "12", "Ann", "9"), exercise.filter { it in setOf("Kai", "12", "Ann", "9") })
        // default_avatar_5 comes from my defaultAvatarId "5", and default_avatar_3 from the
        // built-in avatar named in Ann's data.
        assertTrue(launcher.images(id).containsAll(listOf("moment", "default_avatar_5", "default_avatar_3")))

        store("PK_WIDGET_CARD_ID_$id" to "card-poop")
        launcher.update(StreakPkWidgetReceiver::class.java, id)
        // The poop card shows my count of 2 for today, and Bo's SHARING_DISABLED status is shown
        // as the stopped-sharing line.
        assertEquals(listOf("2", "Your friend stopped sharing"), launcher.texts(id).filter { it == "2" || it.startsWith("Your friend") })

        // a card id that matches no card shows the first card, as its avatars do
        store("PK_WIDGET_CARD_ID_$id" to "unknown")
        launcher.update(StreakPkWidgetReceiver::class.java, id)
        assertEquals(exercise, launcher.texts(id))
    }
}
