package com.fensarix.fito.host

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.xmlpull.v1.XmlPullParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Plays the launcher's part for the app's widgets: it places a widget of a receiver at a size, asks
 * the receiver to update it (the broadcast a launcher's host sends) and reads what it shows.
 */
class Launcher(private val context: Context = ApplicationProvider.getApplicationContext()) {
    private val manager = AppWidgetManager.getInstance(context).also {
        // every update draws a new view, so a redraw can be told from the last one
        shadowOf(it).setAlwaysRecreateViewsDuringUpdate(true)
    }

    /**
     * Places a widget of receiver at widthDp x heightDp and returns its id once it has drawn. As on
     * a device, the receiver's first widget enables it, and a configure activity that the provider
     * info declares runs with the widget id before the widget first shows.
     */
    fun place(receiver: Class<*>, widthDp: Int, heightDp: Int): Int {
        val first = manager.getAppWidgetIds(ComponentName(context, receiver)).isEmpty()
        val id = bind(receiver, widthDp, heightDp)
        if (first) deliver(receiver, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        configureActivity(receiver)?.let { configure ->
            val activity = Robolectric.buildActivity(Class.forName(configure) as Class<Activity>,
                Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
            settleConfigure(activity)
        }
        update(receiver, id)
        return id
    }

    /** Waits until a configure activity finishes, or leaves it open once it asks the user (a chooser). */
    fun settleConfigure(activity: Activity) =
        settle { activity.isFinishing || ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

    /** Runs the main looper and lets the other threads work until done, for ten seconds at most. */
    fun settle(done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The configure activity named by the receiver's provider info (its android.appwidget.provider xml). */
    private fun configureActivity(receiver: Class<*>): String? {
        val info = context.packageManager.getReceiverInfo(ComponentName(context, receiver), PackageManager.GET_META_DATA)
        val xml = context.resources.getXml(info.metaData?.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)?.takeIf { it != 0 } ?: return null)
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType == XmlPullParser.START_TAG && xml.name == "appwidget-provider") {
                return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
            }
        }
        return null
    }

    /** Binds a new widget id to receiver at a size, before the widget first draws (or is configured). */
    fun bind(receiver: Class<*>, widthDp: Int, heightDp: Int): Int {
        val id = nextId++
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(context, receiver)
            minWidth = widthDp
            minHeight = heightDp
        }
        shadowOf(manager).addBoundWidget(id, info)
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(widthDp.toFloat(), heightDp.toFloat())))
        })
        return id
    }

    /**
     * Sends the receiver the update broadcast for id and waits until the widget has redrawn. The
     * broadcast goes to a new instance of that receiver alone, as the system delivers it
     * (Robolectric would hand an explicit broadcast to every receiver of the action).
     */
    fun update(receiver: Class<*>, id: Int) {
        val before = shadowOf(manager).getViewFor(id)
        deliver(receiver, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        redrawn(id, before, receiver)
    }

    /** Waits until widget id shows a view other than before, then until it has settled. */
    fun redrawn(id: Int, before: View?, receiver: Class<*>) {
        // Glance draws in a WorkManager session on other threads: wait for a new view, then until
        // the widget has not changed for half a second.
        var last = before
        var changedAt = 0L
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // the main looper's clock moves with the wait, so Glance's frames come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val view = shadowOf(manager).getViewFor(id)
            if (view !== last) {
                last = view
                changedAt = System.currentTimeMillis()
            } else if (last !== before && System.currentTimeMillis() - changedAt > 500) {
                return
            }
            Thread.sleep(20)
        }
        error("widget $id of ${receiver.simpleName} did not draw")
    }

    /** Hands intent to a new instance of receiver, as the system delivers a broadcast to it. */
    fun deliver(receiver: Class<*>, intent: Intent) {
        val instance = receiver.getDeclaredConstructor().newInstance() as BroadcastReceiver
        val pending = ReflectionHelpers.callStaticMethod<BroadcastReceiver.PendingResult>(
            ShadowBroadcastPendingResult::class.java, "create",
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(String::class.java, null),
            ClassParameter.from(Bundle::class.java, null), ClassParameter.from(Boolean::class.java, false),
        )
        ReflectionHelpers.callInstanceMethod<Unit>(instance, "setPendingResult", ClassParameter.from(BroadcastReceiver.PendingResult::class.java, pending))
        instance.onReceive(context, intent.setComponent(ComponentName(context, receiver)))
    }

    fun view(id: Int): View = shadowOf(manager).getViewFor(id)

    /**
     * Taps the widget, on the text given or else anywhere, where its click is handled: the launcher
     * passes the touch on to the nearest view that handles clicks.
     */
    fun click(id: Int, text: String? = null) {
        var target: View = text?.let { all(view(id)).filterIsInstance<TextView>().first { v -> v.text.toString() == text } } ?: view(id)
        while (!target.hasOnClickListeners()) target = target.parent as? View ?: all(view(id)).first { it.hasOnClickListeners() }
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts the widget shows, in layout order. */
    fun texts(id: Int): List<String> = texts(view(id))

    /**
     * What the widget's images show, in layout order: the names of the app's drawables, or "bitmap"
     * for a drawn one (Glance's own drawables left out).
     */
    fun images(id: Int): List<String> = all(view(id)).filterIsInstance<ImageView>().mapNotNull {
        val res = shadowOf(it.drawable ?: return@mapNotNull null).createdFromResId
        if (res > 0) context.resources.getResourceEntryName(res).takeUnless { name -> name.startsWith("glance_") } else "bitmap"
    }

    fun chronometers(id: Int): List<Chronometer> = all(view(id)).filterIsInstance<Chronometer>()

    /** Every text of the widget, empty ones too, in layout order. */
    fun textViews(id: Int): List<TextView> = all(view(id)).filterIsInstance<TextView>().filter { it !is Chronometer }

    private fun texts(view: View) = all(view).filterIsInstance<TextView>().filter { it !is Chronometer }.map { it.text.toString() }.filter { it.isNotEmpty() }

    companion object {
        /** Widget ids stay unique for the whole run, as a launcher's do. */
        private var nextId = 1
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)
}
