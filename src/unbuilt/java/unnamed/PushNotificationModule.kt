/*
 * Declares a native module through a ModuleBuilder and returns the built spec. definition() fills
 * the builder with a name, three event names, create and destroy listeners, one async function and
 * five sync functions. The async function's return type is cached in ReturnTypes.cache and reused
 * on later calls. Every registration has to be made before buildModule runs. The trace section
 * opened at the start is closed in the finally, whether building succeeds or throws.
 */
package unnamed

import android.os.Trace

import kotlin.reflect.typeOf

class PushNotificationModule : EventEmitter2() {
    /**
     * Each call repeats the whole registration on a new ModuleBuilder and returns what buildModule
     * produces.
     */
    override fun definition(): ModuleSpec {
        // Opens a trace section tagged with this class; the matching endSection is in the finally.
        TraceSections.begin(".ModuleDefinition", "[ExpoModulesCore] ", PushNotificationModule::class.java)
        try {
            val moduleBuilder = ModuleBuilder(this, false)
            // The builder's sync-function map, listener map and converters are read once here, and
            // the registrations below use them.
            val functions = moduleBuilder.syncFunctions
            val listeners = moduleBuilder.eventListeners
            val converters = moduleBuilder.converters
            moduleBuilder.name = "ExpoHonorpush"
            // Declares the three event names this module sends.
            moduleBuilder.events("onRegistrationId", "onMessageReceived", "onNotificationClicked")
            // Listeners are keyed by event, so assigning to the same event again replaces the
            // earlier listener; create and destroy each get one here.
            listeners[ModuleEvent.MODULE_CREATE] = LifecycleListener(ModuleEvent.MODULE_CREATE, SwitchSupplier(this, 17))
            listeners[ModuleEvent.MODULE_DESTROY] = LifecycleListener(ModuleEvent.MODULE_DESTROY, ModuleDestroyAction(0))

            // Resolve the return type once and keep it in the shared cache.
            var returnType = ReturnTypes.cache[Any::class.java] as ReturnType?
            if (returnType == null) {
                // On a cache miss, TypeResolver.find is tried first, and TypeResolver.create
                // builds the type only when find returns null; the result is stored so later calls
                // hit the cache.
                val resolved = TypeResolver.find(Any::class.java)
                returnType = ReturnType(resolved ?: TypeResolver.create(Any::class.java, null))
                ReturnTypes.cache[Any::class.java] = returnType
            }
            // setListenerReady takes no arguments, returns the cached Any return type and goes
            // into the builder's async-function map.
            val asyncFunctionEntry = AsyncFunctionEntry("setListenerReady", arrayOf<ArgType>(), returnType, ListenerReadyFunction(0))
            moduleBuilder.asyncFunctions["setListenerReady"] = asyncFunctionEntry

            // Looks up a Boolean argument type keyed by (Boolean::class, false); on a miss, a new
            // ArgType is built from typeOf<Boolean>() and the builder's converters, and it is not
            // written back to the cache.
            val initializeArg = ArgTypes.cache[Pair(Boolean::class, false)] as ArgType?
                ?: ArgType(LazyTypes.of(typeOf<Boolean>()), converters)
            // initialize takes one Boolean argument. Like the sync functions below, its body is a
            // PushModuleFunctions bound to this module, with a different integer for each
            // function.
            functions["initialize"] = SyncFunctionEntry("initialize", arrayOf(initializeArg), PushModuleFunctions(this, 5), 0)

            val getRegistrationIdFunction: SyncFunctionEntry
            if (Callback2::class.java.equals(Callback2::class.java)) {
                // The condition compares Callback2::class.java with itself and holds, so
                // getRegistrationId is registered with an empty argument list and a
                // PushModuleFunctions body.
                getRegistrationIdFunction = SyncFunctionEntry("getRegistrationId", arrayOf<ArgType>(), PushModuleFunctions(this, 2), 0)
            } else {
                val promiseArg = ArgTypes.cache[Pair(Callback2::class, false)] as ArgType?
                    ?: ArgType(LazyTypes.of(typeOf<Callback2>()), converters)
                val args = arrayOf(promiseArg)
                val body = PushModuleAsyncFunctions(this, 1)
                getRegistrationIdFunction = if (Unit::class.java.equals(Int::class.javaPrimitiveType)) {
                    TypedSyncFunction("getRegistrationId", args, body, false, 3)
                } else if (Unit::class.java.equals(Boolean::class.javaPrimitiveType)) {
                    TypedSyncFunction("getRegistrationId", args, body, false, 0)
                } else if (Unit::class.java.equals(Double::class.javaPrimitiveType)) {
                    TypedSyncFunction("getRegistrationId", args, body, false, 1)
                } else if (Unit::class.java.equals(Float::class.javaPrimitiveType)) {
                    TypedSyncFunction("getRegistrationId", args, body, false, 2)
                } else if (Unit::class.java.equals(String::class.java)) {
                    TypedSyncFunction("getRegistrationId", args, body, false, 4)
                } else {
                    SyncFunctionEntry("getRegistrationId", args, body, 1)
                }
            }
            // Functions are stored by name, so a second entry with the same name would replace
            // this one.
            functions["getRegistrationId"] = getRegistrationIdFunction

            val deleteRegistrationIdFunction: SyncFunctionEntry
            if (Callback2::class.java.equals(Callback2::class.java)) {
                // deleteRegistrationId uses the same no-argument registration, with its own
                // PushModuleFunctions integer.
                deleteRegistrationIdFunction = SyncFunctionEntry("deleteRegistrationId", arrayOf<ArgType>(), PushModuleFunctions(this, 3), 0)
            } else {
                val promiseArg = ArgTypes.cache[Pair(Callback2::class, false)] as ArgType?
                    ?: ArgType(LazyTypes.of(typeOf<Callback2>()), converters)
                val args = arrayOf(promiseArg)
                val body = PushModuleAsyncFunctions(this, 2)
                deleteRegistrationIdFunction = if (Unit::class.java.equals(Int::class.javaPrimitiveType)) {
                    TypedSyncFunction("deleteRegistrationId", args, body, false, 3)
                } else if (Unit::class.java.equals(Boolean::class.javaPrimitiveType)) {
                    TypedSyncFunction("deleteRegistrationId", args, body, false, 0)
                } else if (Unit::class.java.equals(Double::class.javaPrimitiveType)) {
                    TypedSyncFunction("deleteRegistrationId", args, body, false, 1)
                } else if (Unit::class.java.equals(Float::class.javaPrimitiveType)) {
                    TypedSyncFunction("deleteRegistrationId", args, body, false, 2)
                } else if (Unit::class.java.equals(String::class.java)) {
                    TypedSyncFunction("deleteRegistrationId", args, body, false, 4)
                } else {
                    SyncFunctionEntry("deleteRegistrationId", args, body, 1)
                }
            }
            functions["deleteRegistrationId"] = deleteRegistrationIdFunction

            val turnOnPushFunction: SyncFunctionEntry
            if (Callback2::class.java.equals(Callback2::class.java)) {
                // turnOnPush is registered the same way, with no arguments.
                turnOnPushFunction = SyncFunctionEntry("turnOnPush", arrayOf<ArgType>(), PushModuleFunctions(this, 4), 0)
            } else {
                val promiseArg = ArgTypes.cache[Pair(Callback2::class, false)] as ArgType?
                    ?: ArgType(LazyTypes.of(typeOf<Callback2>()), converters)
                val args = arrayOf(promiseArg)
                val body = PushModuleAsyncFunctions(this, 3)
                turnOnPushFunction = if (Unit::class.java.equals(Int::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOnPush", args, body, false, 3)
                } else if (Unit::class.java.equals(Boolean::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOnPush", args, body, false, 0)
                } else if (Unit::class.java.equals(Double::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOnPush", args, body, false, 1)
                } else if (Unit::class.java.equals(Float::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOnPush", args, body, false, 2)
                } else if (Unit::class.java.equals(String::class.java)) {
                    TypedSyncFunction("turnOnPush", args, body, false, 4)
                } else {
                    SyncFunctionEntry("turnOnPush", args, body, 1)
                }
            }
            functions["turnOnPush"] = turnOnPushFunction

            val turnOffPushFunction: SyncFunctionEntry
            if (Callback2::class.java.equals(Callback2::class.java)) {
                // turnOffPush is registered the same way, with no arguments.
                turnOffPushFunction = SyncFunctionEntry("turnOffPush", arrayOf<ArgType>(), PushModuleFunctions(this, 1), 0)
            } else {
                val promiseArg = ArgTypes.cache[Pair(Callback2::class, false)] as ArgType?
                    ?: ArgType(LazyTypes.of(typeOf<Callback2>()), converters)
                val args = arrayOf(promiseArg)
                val body = PushModuleAsyncFunctions(this, 0)
                turnOffPushFunction = if (Unit::class.java.equals(Int::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOffPush", args, body, false, 3)
                } else if (Unit::class.java.equals(Boolean::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOffPush", args, body, false, 0)
                } else if (Unit::class.java.equals(Double::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOffPush", args, body, false, 1)
                } else if (Unit::class.java.equals(Float::class.javaPrimitiveType)) {
                    TypedSyncFunction("turnOffPush", args, body, false, 2)
                } else if (Unit::class.java.equals(String::class.java)) {
                    TypedSyncFunction("turnOffPush", args, body, false, 4)
                } else {
                    SyncFunctionEntry("turnOffPush", args, body, 1)
                }
            }
            functions["turnOffPush"] = turnOffPushFunction

            // Builds the spec only after every name, event, listener and function above has been
            // set on the builder.
            return moduleBuilder.buildModule()
        } finally {
            // Runs on both return and exception, so the trace section is always closed.
            Trace.endSection()
        }
    }
}
