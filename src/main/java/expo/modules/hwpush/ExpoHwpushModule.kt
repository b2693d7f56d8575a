/*
 * Exposes a JavaScript module named ExpoHwpush whose functions each find a context and hand the
 * call to HwPushEventCenter, passing the promise along so the center settles it. While the module
 * exists, it installs a callback on the center that forwards each event name and payload to
 * JavaScript through sendEvent. The context is the React context if present, otherwise the
 * application stored by the center.
 */
package expo.modules.hwpush

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoHwpushModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("ExpoHwpush")

        // These are the event names JavaScript can subscribe to on this module.
        Events("onRegistrationId", "onMessageReceived", "onNotificationClicked")

        OnCreate {
            // The emitter stays in place until OnDestroy clears it.
            HwPushEventCenter.setEventEmitter { eventName, payload ->
                sendEvent(eventName, payload)
            }
        }

        OnDestroy {
            // Clearing the emitter stops the center from calling sendEvent on a destroyed module.
            HwPushEventCenter.setEventEmitter(null)
        }

        // This is synchronous and takes no promise, so it returns once the center has been
        // notified.
        Function("setListenerReady") {
            HwPushEventCenter.setListenerReady()
        }

        // If neither context is found, the thrown exception rejects the promise before the center
        // is called.
        AsyncFunction("initialize") { sendTokenImmediately: Boolean, promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.initialize(context, sendTokenImmediately, promise)
        }

        // This function has no throw fallback, so a null context from both lookups is passed on to
        // the center.
        AsyncFunction("getRegistrationId") { promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
            HwPushEventCenter.getRegistrationId(context, promise)
        }

        AsyncFunction("deleteRegistrationId") { promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.deleteRegistrationId(context, promise)
        }

        AsyncFunction("turnOnPush") { promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.turnOnPush(context, promise)
        }

        AsyncFunction("turnOffPush") { promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.turnOffPush(context, promise)
        }

        // The topic string goes to the center unchanged.
        AsyncFunction("subscribe") { topic: String, promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.subscribe(context, topic, promise)
        }

        AsyncFunction("unsubscribe") { topic: String, promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.unsubscribe(context, topic, promise)
        }

        // This takes no promise, so the value returned by the center becomes the resolved result.
        AsyncFunction("isAutoInitEnabled") {
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.isAutoInitEnabled(context)
        }

        AsyncFunction("setAutoInitEnabled") { enabled: Boolean, promise: Promise ->
            val context = appContext.reactContext
                ?: HwPushEventCenter.getApplication()
                ?: throw Exception("Cannot get the application context")
            HwPushEventCenter.setAutoInitEnabled(context, enabled, promise)
        }
    }
}
