package com.fensarix.fito.host

import com.facebook.jni.HybridData
import expo.modules.kotlin.jni.ExpectedType
import expo.modules.kotlin.jni.JNIAsyncFunctionBody
import expo.modules.kotlin.jni.JNIFunctionBody
import expo.modules.kotlin.jni.JNINoArgsFunctionBody
import expo.modules.kotlin.jni.JSIContext
import expo.modules.kotlin.jni.JavaCallback
import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

/*
 * Robolectric shadows for the JNI entry points that Expo's module core calls into its C++ half (and
 * fbjni's). They cannot load on the JVM; here they hand what the C++ side would receive to JsHost,
 * which plays the JavaScript side. The Kotlin code around them runs as written.
 */

/** fbjni loads its native library when HybridData is first used. */
@Implements(HybridData::class)
class ShadowHybridData {
    companion object {
        @JvmStatic @Implementation fun __staticInitializer__() {}
    }
}

@Implements(className = "com.facebook.jni.HybridData\$Destructor")
class ShadowHybridDataDestructor {
    companion object {
        @JvmStatic @Implementation fun deleteNative(pointer: Long) {}
    }
}

/** Records the functions, properties and constants a module object exports, by name. */
@Implements(JSDecoratorsBridgingObject::class)
class ShadowJSDecoratorsBridgingObject {
    val syncFunctions = mutableMapOf<String, JNIFunctionBody>()
    val asyncFunctions = mutableMapOf<String, JNIAsyncFunctionBody>()
    val constants = mutableMapOf<String, JNINoArgsFunctionBody?>()

    @Implementation fun initHybrid(): HybridData = HybridData()

    @Implementation
    fun registerSyncFunction(name: String, takesOwner: Boolean, enumerable: Boolean, desiredTypes: Array<ExpectedType>, cppReturnType: Int, body: JNIFunctionBody) {
        syncFunctions[name] = body
    }

    @Implementation
    fun registerAsyncFunction(name: String, takesOwner: Boolean, enumerable: Boolean, desiredTypes: Array<ExpectedType>, body: JNIAsyncFunctionBody) {
        asyncFunctions[name] = body
    }

    @Implementation fun registerConstant(name: String, getter: JNINoArgsFunctionBody?) {
        constants[name] = getter
    }
}

/** The JavaScript object of a module: decorating it installs the module for JsHost. */
@Implements(JavaScriptModuleObject::class)
class ShadowJavaScriptModuleObject {
    @RealObject lateinit var real: JavaScriptModuleObject

    @Implementation fun initHybrid(): HybridData = HybridData()

    @Implementation fun decorate(decorator: JSDecoratorsBridgingObject) {
        JsHost.installed[real.name] = Shadow.extract(decorator)
    }
}

/** A promise's callback into JavaScript: records the value it settles with. */
@Implements(JavaCallback::class)
class ShadowJavaCallback {
    var settled = false
    var value: Any? = null
    var error: Pair<String, String>? = null

    private fun settle(result: Any?) {
        value = result
        settled = true
    }

    @Implementation fun invokeNative() = settle(null)
    @Implementation fun invokeNative(result: Int) = settle(result)
    @Implementation fun invokeNative(result: Boolean) = settle(result)
    @Implementation fun invokeNative(result: Double) = settle(result)
    @Implementation fun invokeNative(result: Float) = settle(result)
    @Implementation fun invokeNative(result: String) = settle(result)
    @Implementation fun invokeNative(result: Collection<Any?>) = settle(result)
    @Implementation fun invokeNative(result: Map<String, Any?>) = settle(result)
    @Implementation fun invokeNative(code: String, message: String) {
        error = code to message
        settled = true
    }
}

/** Events a module sends to JavaScript. */
@Implements(className = "expo.modules.kotlin.jni.JNIUtils")
class ShadowJNIUtils {
    companion object {
        @JvmStatic @Implementation
        fun emitEvent(jsiThis: JavaScriptModuleObject, jsiContext: JSIContext, eventName: String, eventBody: Map<String, Any?>?) {
            JsHost.events += JsHost.Event(jsiThis.name, eventName, eventBody)
        }
    }
}
