package com.fensarix.fito

import com.fensarix.fito.host.JsHost
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start command: starts the app under Robolectric (MainApplication, then MainActivity
 * created and resumed) and plays JavaScript's part for one module call given by system properties:
 * start.module, start.function and start.args (a JSON array). It prints what the call returned and
 * the events the modules sent. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartApp {
    @Test fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        println("started: MainApplication, MainActivity resumed")
        val module = System.getProperty("start.module") ?: return
        val js = JsHost(ExpoModulesPackageList(), ExpoModulesPackage.packageList)
        val args = fromJson(JSONArray(System.getProperty("start.args") ?: "[]")) as List<*>
        val result = runCatching { js.call(module, System.getProperty("start.function")!!, *args.toTypedArray()) }
        result.onSuccess { println("returned: ${toJson(it)}") }
            .onFailure { println("rejected: ${(it as? JsHost.JsError)?.code ?: it}: ${it.message}") }
        JsHost.events.forEach { println("event ${it.module}.${it.name}: ${toJson(it.body)}") }
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is Number -> value.toDouble()
        else -> value
    }

    private fun toJson(value: Any?): String = when (value) {
        null, Unit -> "null"
        is ByteArray -> JSONArray(value.map { it.toInt() and 0xff }).toString()
        else -> JSONObject.wrap(value).toString()
    }
}
