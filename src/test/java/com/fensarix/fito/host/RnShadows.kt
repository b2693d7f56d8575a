/*
 * Lets React Native's Java classes run on the JVM without their C++ libraries. The SoLoader,
 * feature-flag and Fabric registry natives are turned into calls that do nothing, or that only
 * report success. Native maps and arrays keep their contents in Java collections. Put and push
 * calls write into `values`. The import methods then return keys, values and types from that same
 * collection, which is what ReadableNativeMap and ReadableNativeArray read from. Ints and longs
 * are stored widened to Double.
 */
package com.fensarix.fito.host

import android.content.Context
import com.facebook.jni.HybridData
import com.facebook.react.bridge.ReadableNativeArray
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.soloader.ExternalSoMapping
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * React Native's native maps and arrays live in C++ (libreactnativejni_common), which cannot load on
 * the JVM: these shadows keep their values on the Java side, so what Kotlin code writes into them can
 * be read back as it would be after crossing JNI.
 */

/** SoLoader loads React Native's native libraries; on the JVM there are none to load. */
@Implements(className = "com.facebook.soloader.SoLoader")
class ShadowSoLoader {
    /**
     * Both init overloads do nothing, so no native library path is set up.
     */
    companion object {
        @JvmStatic @Implementation fun init(context: Context, mapping: ExternalSoMapping) {}
        @JvmStatic @Implementation fun init(context: Context, flags: Int) {}
        /**
         * Every load reports success, so callers go on as if the library were present.
         */
        @JvmStatic @Implementation fun loadLibrary(name: String): Boolean = true
        @JvmStatic @Implementation fun loadLibrary(name: String, flags: Int): Boolean = true
    }
}

/** The C++ side of React Native's feature flags: its natives answer with their defaults here. */
@Implements(className = "com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop")
class ShadowReactNativeFeatureFlagsCxxInterop

/**
 * Maps a stored value to the type that is reported with it. For example, 3.0 gives Number, a
 * WritableNativeMap gives Map (it extends ReadableNativeMap), and any other non-null object gives
 * Array.
 */
private fun typeOf(value: Any?): ReadableType = when (value) {
    null -> ReadableType.Null
    is Boolean -> ReadableType.Boolean
    is Number -> ReadableType.Number
    is String -> ReadableType.String
    is ReadableNativeMap -> ReadableType.Map
    else -> ReadableType.Array
}

@Implements(ReadableNativeMap::class)
open class ShadowReadableNativeMap {
    /**
     * An insertion-ordered map keeps importKeys, importValues and importTypes aligned index by
     * index. A key written twice keeps its first position but holds the newer value.
     */
    val values = linkedMapOf<String, Any?>()

    @Implementation fun importKeys(): Array<String> = values.keys.toTypedArray()
    @Implementation fun importValues(): Array<Any?> = values.values.toTypedArray()
    /**
     * Types are worked out from the stored values each time they are asked for, so they always
     * match importValues.
     */
    @Implementation fun importTypes(): Array<Any?> = values.values.map(::typeOf).toTypedArray()
}

@Implements(WritableNativeMap::class)
class ShadowWritableNativeMap : ShadowReadableNativeMap() {
    /**
     * No native peer is created; the map exists only in `values`.
     */
    @Implementation fun initHybrid() {}
    @Implementation fun putBoolean(key: String, value: Boolean) { values[key] = value }
    @Implementation fun putDouble(key: String, value: Double) { values[key] = value }
    /**
     * putInt("n", 3) stores 3.0, so it reads back as a Double with type Number. putLong does the
     * same.
     */
    @Implementation fun putInt(key: String, value: Int) { values[key] = value.toDouble() }
    @Implementation fun putLong(key: String, value: Long) { values[key] = value.toDouble() }
    @Implementation fun putNull(key: String) { values[key] = null }
    /**
     * A null string is stored as null, so typeOf reports it as Null.
     */
    @Implementation fun putString(key: String, value: String?) { values[key] = value }
    /**
     * A nested map or array is stored as the object itself; its own shadow holds its contents.
     */
    @Implementation fun putNativeMap(key: String, value: ReadableNativeMap?) { values[key] = value }
    @Implementation fun putNativeArray(key: String, value: ReadableNativeArray?) { values[key] = value }
}

@Implements(ReadableNativeArray::class)
open class ShadowReadableNativeArray {
    /**
     * Values are kept in push order, which is the order importArray returns them.
     */
    val values = mutableListOf<Any?>()

    @Implementation fun importArray(): Array<Any?> = values.toTypedArray()
    @Implementation fun importTypeArray(): Array<Any?> = values.map(::typeOf).toTypedArray()
}

@Implements(WritableNativeArray::class)
class ShadowWritableNativeArray : ShadowReadableNativeArray() {
    /**
     * As with maps, no native peer is created.
     */
    @Implementation fun initHybrid() {}
    @Implementation fun pushNull() { values += null }
    @Implementation fun pushBoolean(value: Boolean) { values += value }
    @Implementation fun pushDouble(value: Double) { values += value }
    /**
     * Ints and longs are widened to Double, just as the map puts are.
     */
    @Implementation fun pushInt(value: Int) { values += value.toDouble() }
    @Implementation fun pushLong(value: Long) { values += value.toDouble() }
    @Implementation fun pushString(value: String?) { values += value }
    @Implementation fun pushNativeArray(value: ReadableNativeArray?) { values += value }
    @Implementation fun pushNativeMap(value: ReadableNativeMap?) { values += value }
}

/** Fabric's component registry lives in C++. */
@Implements(className = "com.facebook.react.fabric.ComponentFactory")
class ShadowComponentFactory {
    /**
     * Returns a HybridData with no native part behind it.
     */
    companion object {
        @JvmStatic @Implementation fun initHybrid(): HybridData = HybridData()
    }
}

@Implements(className = "com.facebook.react.defaults.DefaultComponentsRegistry")
class ShadowDefaultComponentsRegistry {
    companion object {
        /**
         * Registration does nothing, so no components are registered.
         */
        @JvmStatic @Implementation fun register(componentFactory: Any) {}
    }
}
