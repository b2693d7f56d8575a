/*
 * Exposes push-service operations to JavaScript as an Expo module, passing each call on to
 * OppoPushEventCenter. On creation it gives the event center a callback that forwards (name,
 * payload) pairs through sendEvent, and clears it on destroy, so events reach JavaScript only
 * while the module exists. Most async functions pick a context from the React context, fall back
 * to the event center's application, and hand the promise over rather than resolving it here.
 */
package expo.modules.oppopush

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoOppopushModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoOppopush")

    // These are the event names JavaScript can subscribe to through the emitter registered below.
    Events("onRegistrationId", "onMessageReceived")

    // Without this registration the event center has no way to reach this module's sendEvent.
    OnCreate {
      OppoPushEventCenter.setEventEmitter { eventName, payload ->
        sendEvent(eventName, payload)
      }
    }

    // Clearing the emitter keeps events from being routed to a destroyed module.
    OnDestroy {
      OppoPushEventCenter.setEventEmitter(null)
    }

    Function("setListenerReady") {
      OppoPushEventCenter.setListenerReady()
    }

    AsyncFunction("initialize") { appId: String, appKey: String, isDebug: Boolean, promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.initialize(context, appId, appKey, isDebug, promise)
    }

    AsyncFunction("isSupported") {
      // No exception is thrown here, so a null context may reach isSupported, and its return value
      // resolves the call directly.
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication()
      return@AsyncFunction OppoPushEventCenter.isSupported(context)
    }

    AsyncFunction("getRegistrationId") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication()
      OppoPushEventCenter.getRegistrationId(context, promise)
    }

    AsyncFunction("deleteRegistrationId") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.deleteRegistrationId(context, promise)
    }

    AsyncFunction("turnOnPush") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.turnOnPush(context, promise)
    }

    AsyncFunction("turnOffPush") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.turnOffPush(context, promise)
    }

    AsyncFunction("getPushStatus") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.getPushStatus(context, promise)
    }

    AsyncFunction("getNotificationStatus") { promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.getNotificationStatus(context, promise)
    }

    // The week days and start and end hour and minute go through without any range checks in this
    // module.
    AsyncFunction("setPushTime") { weekDays: List<Int>, startHour: Int, startMin: Int, endHour: Int, endMin: Int, promise: Promise ->
      val context = appContext.reactContext ?: OppoPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      OppoPushEventCenter.setPushTime(context, weekDays, startHour, startMin, endHour, endMin, promise)
    }
  }
}
