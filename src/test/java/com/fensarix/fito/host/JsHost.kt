package com.fensarix.fito.host

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.jni.HybridData
import com.facebook.react.bridge.BridgeReactContext
import expo.modules.adapters.react.ModuleRegistryAdapter
import expo.modules.adapters.react.NativeModulesProxy
import expo.modules.adapters.react.ReactModuleRegistryProvider
import expo.modules.core.interfaces.Package
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.jni.JSIContext
import expo.modules.kotlin.jni.JavaCallback
import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.types.folly.FollyDynamicExtensionConverter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.lang.ref.WeakReference

/**
 * Plays JavaScript's part for Expo modules: it asks Expo's own adapter for the native modules, as
 * React Native does, lets the module core install every module into "JavaScript" (the JNI shadows
 * record what each module exports), and then calls functions by their JS names and collects the
 * events the modules send.
 */
class JsHost(modules: ModulesProvider, packages: List<Package> = emptyList()) {
    data class Event(val module: String, val name: String, val body: Map<String, Any?>?)

    class JsError(val code: String, message: String) : Exception("$code: $message")

    companion object {
        val installed = mutableMapOf<String, ShadowJSDecoratorsBridgingObject>()
        val events = mutableListOf<Event>()

        fun of(vararg modules: Class<out Module>) = JsHost(object : ModulesProvider {
            override fun getModulesMap(): Map<Class<out Module>, String?> = modules.associateWith { null }
        })
    }

    val application: Application = ApplicationProvider.getApplicationContext()
    val reactContext = BridgeReactContext(application)
    val appContext: AppContext

    init {
        DeviceKeyStore.install()
        installed.clear()
        events.clear()
        val nativeModules = ModuleRegistryAdapter(ReactModuleRegistryProvider(packages), modules)
            .createNativeModules(reactContext)
        val interop = nativeModules.filterIsInstance<NativeModulesProxy>().single().kotlinInteropModuleRegistry
        appContext = interop.appContext
        // What the JSI installer does once the JavaScript runtime runs: the runtime gets its
        // context, then every module gets its JavaScript object (the first, the modules proxy,
        // reads its constants, which starts the modules: OnCreate).
        appContext.runtime.jsiContext = JSIContext(HybridData(), WeakReference(appContext.runtime))
        appContext.registry.forEach { it.jsObject }
    }

    fun module(name: String): Module = appContext.registry.getModule(name)!!

    fun exports(module: String): ShadowJSDecoratorsBridgingObject =
        installed[module] ?: error("module $module is not installed")

    /** Calls module.function(args) as JavaScript does; an async function's promise is awaited. */
    fun call(module: String, function: String, vararg args: Any?): Any? {
        val exports = exports(module)
        exports.syncFunctions[function]?.let { return fromNative(it.invoke(arrayOf(*args))) }
        val body = exports.asyncFunctions[function] ?: error("$module.$function is not a function")
        val callback = JavaCallback(HybridData())
        body.invoke(arrayOf(*args), PromiseImpl(callback))
        val promise = Shadow.extract<ShadowJavaCallback>(callback)
        val deadline = System.currentTimeMillis() + 10_000
        while (!promise.settled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(promise.settled) { "$module.$function did not settle" }
        promise.error?.let { throw JsError(it.first, it.second) }
        return fromNative(promise.value)
    }

    /** The code that module.function(args) is rejected with; a call that resolves fails the test. */
    fun rejection(module: String, function: String, vararg args: Any?): String = try {
        call(module, function, *args)
        throw AssertionError("$module.$function resolved")
    } catch (e: JsError) {
        e.code
    }

    /** Values that cross to JavaScript as folly::dynamic extensions (byte arrays) are taken back out. */
    private fun fromNative(value: Any?): Any? =
        if (value is String && value.startsWith("__expo_dynamic_extension__#")) FollyDynamicExtensionConverter.get(value) else value

    fun events(module: String, name: String) = events.filter { it.module == module && it.name == name }
}
