/*
 * Robolectric tests that drive the ExpoWidgetKit and SwissArmy modules through JsHost, calling
 * module functions by name with plain arguments, and then check the Android side effects: shared
 * preferences, widget update broadcasts, files in the cache directory, notifications and gzip
 * bytes. JUnit creates a new instance of the class for each test, so each test builds its own
 * JsHost from the field initializers below.
 */
package com.fensarix.expo

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.fensarix.expo.swissarmy.SwissArmyModule
import com.fensarix.expo.widgetkit.ExpoWidgetKitModule
import com.fensarix.fito.PoopTrackingWidgetReceiver
import com.fensarix.fito.host.JsHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.GZIPInputStream

/**
 * NATIVE graphics mode makes Robolectric encode and decode bitmaps for real, which the image test
 * needs to read back the true pixel size of the written file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpoWidgetKitAndSwissArmyTest {
    private val js = JsHost.of(ExpoWidgetKitModule::class.java, SwissArmyModule::class.java)
    private val app = js.application
    /**
     * The widgets' preference store is read directly, so the first test checks where
     * saveWidgetData writes and not only what getWidgetData returns.
     */
    private val widgetData = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)

    private fun kit(function: String, vararg args: Any?) = js.call("ExpoWidgetKit", function, *args)

    @Test fun widgetDataIsSavedReadAndRemovedInTheWidgetsStore() {
        kit("saveWidgetData", "WATER_WIDGET_DATA", "{\"unit\":\"ml\"}")
        assertEquals("{\"unit\":\"ml\"}", widgetData.getString("WATER_WIDGET_DATA", null))
        assertEquals("{\"unit\":\"ml\"}", kit("getWidgetData", "WATER_WIDGET_DATA"))
        kit("removeWidgetData", "WATER_WIDGET_DATA")
        assertNull(kit("getWidgetData", "WATER_WIDGET_DATA"))
    }

    /**
     * The first refresh runs while no widget id is bound to the provider, so no broadcast may be
     * sent. After id 7 is bound, exactly one update intent must go to that receiver, and it must
     * carry only that id.
     */
    @Test fun refreshWidgetUpdatesOnlyPlacedWidgets() {
        val provider = ComponentName(app, PoopTrackingWidgetReceiver::class.java)
        kit("refreshWidget", PoopTrackingWidgetReceiver::class.java.name)
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, provider)
        kit("refreshWidget", PoopTrackingWidgetReceiver::class.java.name)
        val update = shadowOf(app).broadcastIntents.single()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.action)
        assertEquals(provider, update.component)
        assertArrayEquals(intArrayOf(7), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }

    @Test fun imagesBecome96PixelSquaresAndBadUrisAreRejected() {
        val source = File(app.cacheDir, "photo.png")
        // A 300 by 200 source shows that a non-square picture still comes out 96 by 96. The
        // expected file name shows the space in "my photo" turned into an underscore.
        source.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val prepared = kit("prepareWidgetImage", "file://${source.absolutePath}", "my photo") as String
        assertTrue(prepared.endsWith("widget_images/widget_image_my_photo.png"))
        val image = BitmapFactory.decodeFile(Uri.parse(prepared).path)
        assertEquals(96 to 96, image.width to image.height)
        // An https address is rejected with the INVALID_URI code instead of being downloaded.
        assertEquals("INVALID_URI", js.rejection("ExpoWidgetKit", "prepareLiveActivityImage", "https://example.org/a.png", "a"))
        kit("clearWidgetImages")
        assertTrue(File(app.cacheDir, "widget_images").listFiles()!!.isEmpty())
    }

    @Test fun aLiveActivityRunsAsAnOngoingNotificationUntilItEnds() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val id = kit("startLiveActivity", "{\"count\":1}", "live", "run-1") as String
        // A second start with the same run-1 identifier returns an empty string rather than a new
        // id, and the list that follows still holds only one activity.
        assertEquals("", kit("startLiveActivity", "{\"count\":1}", "live", "run-1"))
        assertEquals("[\"run-1\"]", kit("getLiveActivities", null))
        kit("updateLiveActivity", "run-1", "{\"count\":2}", null, null)
        // The test expects the notification id to be the hashCode of the id that startLiveActivity
        // returned.
        val running = notifications.getNotification(id.hashCode())
        assertEquals("{\"count\":2}", running.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(running.flags and Notification.FLAG_ONGOING_EVENT != 0)
        kit("endLiveActivity", "run-1", "{\"count\":3}", null, null)
        // After the end call the notification can still be found, but its ongoing flag is cleared,
        // and the activity is gone from the list.
        assertEquals(0, notifications.getNotification(id.hashCode()).flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals("[]", kit("getLiveActivities", null))
    }

    @Test fun gzipOutputUnzipsToTheInputAndWatchFacesAreRejected() {
        // Fifty repeats make an input that compresses well. The check is a round trip through
        // GZIPInputStream, so it does not depend on the exact compressed bytes.
        val input = "fito ".repeat(50).toByteArray()
        val zipped = js.call("SwissArmy", "gzip", input) as ByteArray
        assertArrayEquals(input, GZIPInputStream(zipped.inputStream()).readBytes())
        // runCatching accepts any exception, so addWatchFace only has to fail in some way.
        assertTrue(runCatching { js.call("SwissArmy", "addWatchFace", "face") }.isFailure)
    }
}
