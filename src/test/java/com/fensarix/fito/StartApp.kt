package com.fensarix.fito

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.fensarix.fito.host.Device
import com.fensarix.fito.host.JsHost
import com.fensarix.fito.host.Launcher
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start command: starts the app under Robolectric (MainApplication, then MainActivity
 * created and resumed), then plays, as system properties ask, the launcher's part for a widget
 * (start.widget, a receiver class; start.data, a JSON file of HomeWidgetPreferences values;
 * start.size, "200x200" dp by default; start.click, a text of the widget to tap) and prints what
 * it shows, or JavaScript's part for a module call (start.module, start.function, start.args as a
 * JSON array, where {"Uint8Array":[...]} is a byte array) or for several in order (start.calls, a
 * JSON array of [module, function, args...]) and prints what each returned and the events the
 * modules sent. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartApp {
    @Test fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        println("started: MainApplication, MainActivity resumed")
        System.getProperty("start.widget")?.let { showWidget(Class.forName(it)) }
        val calls = System.getProperty("start.calls")?.let { fromJson(JSONArray(it)) as List<*> }
            ?: listOf(listOf(System.getProperty("start.module") ?: return, System.getProperty("start.function")!!) +
                (fromJson(JSONArray(System.getProperty("start.args") ?: "[]")) as List<*>))
        val js = JsHost(ExpoModulesPackageList(), ExpoModulesPackage.packageList)
        for (call in calls.map { it as List<*> }) {
            val seen = JsHost.events.size
            println("call ${call[0]}.${call[1]}")
            val result = runCatching { js.call(call[0] as String, call[1] as String, *call.drop(2).toTypedArray()) }
            result.onSuccess { println("returned: ${toJson(it)}") }
                .onFailure { println("rejected: ${(it as? JsHost.JsError)?.code ?: it}: ${it.message}") }
            JsHost.events.drop(seen).forEach { println("event ${it.module}.${it.name}: ${toJson(it.body)}") }
        }
    }

    private fun showWidget(receiver: Class<*>) {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val data = System.getProperty("start.data")?.let { JSONObject(File(it).readText()) } ?: JSONObject()
        val prefs = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
        data.keys().forEach { key -> prefs.putString(key, data.get(key).toString()) }
        prefs.commit()
        Device.start(app)
        val launcher = Launcher(app)
        val (width, height) = (System.getProperty("start.size") ?: "200x200").split("x").map { it.toInt() }
        val id = launcher.place(receiver, width, height)
        WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
            .filter { it.periodicityInfo != null }
            .forEach { println("scheduled: ${it.tags.sorted()} every ${it.periodicityInfo!!.repeatIntervalMillis / 60_000} min, network ${it.constraints.requiredNetworkType}") }
        printWidget(launcher, receiver, id, "${width}x$height")
        System.getProperty("start.click")?.let { text ->
            val before = launcher.view(id)
            launcher.click(id, text)
            launcher.redrawn(id, before, receiver)
            printWidget(launcher, receiver, id, "after a tap on \"$text\"")
        }
    }

    private fun printWidget(launcher: Launcher, receiver: Class<*>, id: Int, how: String) {
        val app = ApplicationProvider.getApplicationContext<Context>()
        println("widget ${receiver.simpleName} $how shows:")
        println("  texts: ${launcher.texts(id)}")
        println("  images: ${launcher.images(id)}")
        launcher.chronometers(id).forEach { println("  chronometer ${app.resources.getResourceEntryName(it.id)}, running from ${it.base}") }
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        is JSONObject -> value.optJSONArray("Uint8Array")?.let { bytes -> ByteArray(bytes.length()) { bytes.getInt(it).toByte() } }
            ?: value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is Number -> value.toDouble()
        else -> value
    }

    private fun toJson(value: Any?): String = when (value) {
        null, Unit -> "null"
        is ByteArray -> JSONArray(value.map { it.toInt() and 0xff }).toString()
        else -> JSONObject.wrap(value)?.toString() ?: value.toString()
    }
}
