/*
 * Exposes an Expo native module that turns JavaScript calls into calls on HonorPushEventCenter and
 * passes its events back to JavaScript. On creation it gives the center a callback that relays
 * each event name and payload through sendEvent, and it clears that callback on destroy. Each
 * async function prefers the React context, falls back to the stored application context, and
 * hands its promise to the center.
 */
package expo.modules.honorpush

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoHonorpushModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoHonorpush")
    // sendEvent can only emit these three declared event names.
    Events("onRegistrationId", "onMessageReceived", "onNotificationClicked")

    OnCreate {
      HonorPushEventCenter.setEventEmitter { eventName, payload ->
        sendEvent(eventName, payload)
      }
    }

    OnDestroy {
      // Clearing the callback keeps the center from calling sendEvent on a destroyed module.
      HonorPushEventCenter.setEventEmitter(null)
    }

    Function("setListenerReady") {
      HonorPushEventCenter.setListenerReady()
    }

    AsyncFunction("initialize") { enabled: Boolean, promise: Promise ->
      // Prefer the React app context; fall back to the stored application context.
      val reactContext = appContext.reactContext
        ?: HonorPushEventCenter.application
        ?: throw Exception("Cannot get the application context")

      // The promise is passed on unsettled, so the center settles it.
      HonorPushEventCenter.initialize(reactContext, enabled, promise)
    }

    AsyncFunction("getRegistrationId") { promise: Promise ->
      val reactContext = appContext.reactContext ?: HonorPushEventCenter.application
      // Unlike the other functions, this one does not throw when both contexts are null and passes
      // the null on.
      HonorPushEventCenter.getRegistrationId(reactContext, promise)
    }

    AsyncFunction("deleteRegistrationId") { promise: Promise ->
      val reactContext = appContext.reactContext
        ?: HonorPushEventCenter.application
        ?: throw Exception("Cannot get the application context")

      HonorPushEventCenter.deleteRegistrationId(reactContext, promise)
    }

    AsyncFunction("turnOnPush") { promise: Promise ->
      val reactContext = appContext.reactContext
        ?: HonorPushEventCenter.application
        ?: throw Exception("Cannot get the application context")

      HonorPushEventCenter.turnOnPush(reactContext, promise)
    }

    AsyncFunction("turnOffPush") { promise: Promise ->
      val reactContext = appContext.reactContext
        ?: HonorPushEventCenter.application
        ?: throw Exception("Cannot get the application context")

      HonorPushEventCenter.turnOffPush(reactContext, promise)
    }
  }
}
