/*
 * Builds the ExpoMipush module definition. It names the module, declares five events, attaches
 * create and destroy lifecycle listeners, and registers one synchronous function and two
 * asynchronous ones. Result and argument types come from shared caches, or are made when missing,
 * and are passed to the function entries. The definition is built and returned inside a trace
 * section.
 */
package unnamed

import android.os.Trace

class ExpoMipushModule : BaseModule() {
    override fun definition(): ModuleDefinitionData {
        // The finally block closes this section, so it ends even when building throws.
        TraceHelper.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", ExpoMipushModule::class.java)
        try {
            val builder = ModuleDefinitionBuilder(this, false)
            builder.name = "ExpoMipush"
            builder.events(
                "onRegistrationId",
                "onPassThroughMessage",
                "onNotificationArrived",
                "onNotificationClicked",
                "onRegisterResult",
            )
            builder.eventListeners[LifecycleEvent.MODULE_CREATE] =
                LifecycleListener(LifecycleEvent.MODULE_CREATE, InstanceCallback(this, 19))
            builder.eventListeners[LifecycleEvent.MODULE_DESTROY] =
                LifecycleListener(LifecycleEvent.MODULE_DESTROY, StaticCallback(3))

            // Reuses the cached result type for Any. On a miss it finds or creates a converter,
            // wraps it, and stores the new result type in the cache.
            val resultType = ResultTypes.cache[Any::class.java] ?: ResultType(
                ResultConverters.find(Any::class.java) ?: ResultConverters.create(Any::class.java, null)
            ).also { ResultTypes.cache[Any::class.java] = it }
            // setListenerReady takes no arguments and returns the shared Any result type.
            builder.syncFunctions["setListenerReady"] =
                SyncFunctionEntry("setListenerReady", arrayOf(), resultType, StaticBody(17))

            val converters = builder.converters
            // Each argument type falls back to a lazily resolved type when it is not cached
            val firstStringType =
                ArgumentTypes.cache[Pair(Reflect.factory.classOf(String::class.java), false)] ?: try {
                    // On a cache miss this block always throws after probe, so the catch always
                    // builds a lazily wrapped type. Nothing is written back to the cache.
                    TypeLookup.probe()
                    throw NullPointerException()
                } catch (e: Throwable) {
                    ArgumentType(LazyTypes.wrap(Reflect.typeOf(String::class.java)), converters)
                }
            val secondStringType =
                ArgumentTypes.cache[Pair(Reflect.factory.classOf(String::class.java), false)] ?: try {
                    TypeLookup.probe()
                    throw NullPointerException()
                } catch (e: Throwable) {
                    ArgumentType(LazyTypes.wrap(Reflect.typeOf(String::class.java)), converters)
                }
            val booleanType =
                ArgumentTypes.cache[Pair(Reflect.factory.classOf(Boolean::class.javaObjectType), false)] ?: try {
                    TypeLookup.probe()
                    throw NullPointerException()
                } catch (e: Throwable) {
                    // The cache key uses the boxed Boolean class, while the fallback wraps the
                    // primitive boolean type.
                    ArgumentType(LazyTypes.wrap(Reflect.typeOf(Boolean::class.javaPrimitiveType!!)), converters)
                }

            // initialize takes three arguments: two strings, then a boolean.
            val argumentTypes = arrayOf(firstStringType, secondStringType, booleanType)
            val initializeBody = ExpoMipushBodies(this, 0)
            // The entry type depends on the function's return type
            builder.asyncFunctions["initialize"] = when {
                // Unit's class equals none of these primitive or String classes, so initialize
                // always gets a plain AsyncFunctionEntry.
                Unit::class.java == Int::class.javaPrimitiveType ->
                    PrimitiveAsyncFunctionEntry("initialize", argumentTypes, initializeBody, false, 3)
                Unit::class.java == Boolean::class.javaPrimitiveType ->
                    PrimitiveAsyncFunctionEntry("initialize", argumentTypes, initializeBody, false, 0)
                Unit::class.java == Double::class.javaPrimitiveType ->
                    PrimitiveAsyncFunctionEntry("initialize", argumentTypes, initializeBody, false, 1)
                Unit::class.java == Float::class.javaPrimitiveType ->
                    PrimitiveAsyncFunctionEntry("initialize", argumentTypes, initializeBody, false, 2)
                Unit::class.java == String::class.java ->
                    PrimitiveAsyncFunctionEntry("initialize", argumentTypes, initializeBody, false, 4)
                else -> AsyncFunctionEntry("initialize", argumentTypes, initializeBody, 1)
            }
            // getRegistrationId takes no arguments and uses a separate ExpoMipushBodies instance.
            builder.asyncFunctions["getRegistrationId"] =
                AsyncFunctionEntry("getRegistrationId", arrayOf(), ExpoMipushBodies(this, 1), 1)
            return builder.build()
        } finally {
            Trace.endSection()
        }
    }
}
