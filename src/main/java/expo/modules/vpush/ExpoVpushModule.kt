/*
 * Exposes a push-messaging layer to JavaScript as the module "ExpoVpush" and forwards each async
 * call to the shared VPushEventCenter object, passing a context and the caller's promise so that
 * the center settles the result. On create, the module gives the center a lambda that relays named
 * events through sendEvent, and on destroy it clears that lambda. Each call takes its context from
 * the React context and falls back to VPushEventCenter.application.
 */
package expo.modules.vpush

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoVpushModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoVpush")

    // These are the event names JavaScript can subscribe to, and the emitter below forwards
    // whatever name the center supplies.
    Events("onRegistrationId", "onForegroundMessageArrived", "onNotificationClicked")
    OnCreate {
      VPushEventCenter.setEventEmitter { eventName, payload ->
        sendEvent(eventName, payload)
      }
    }

    OnDestroy {
      // Clearing the emitter stops the center from holding a lambda bound to this destroyed module
      // instance.
      VPushEventCenter.setEventEmitter(null)
    }

    // This synchronous call only records readiness in VPushEventCenter, which decides how that
    // readiness affects event delivery.
    Function("setListenerReady") {
      VPushEventCenter.setListenerReady()
    }

    // SDK 初始化
    AsyncFunction("initialize") { isMiPush: Boolean, isHuaweiPush: Boolean, isOppoPush: Boolean, promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      // If neither context exists, the throw above rejects the promise before the center is
      // reached, and the three flags pass through unchanged.
      VPushEventCenter.initialize(context, isMiPush, isHuaweiPush, isOppoPush, promise)
    }

    AsyncFunction("turnOnPush") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      VPushEventCenter.turnOnPush(context, promise)
    }

    AsyncFunction("turnOffPush") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      VPushEventCenter.turnOffPush(context, promise)
    }

    AsyncFunction("getRegistrationId") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      // The context is passed on without a null check here, so getRegistrationId receives null
      // when both sources are missing.
      VPushEventCenter.getRegistrationId(context, promise)
    }

    AsyncFunction("deleteRegistrationId") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      VPushEventCenter.deleteRegistrationId(context, promise)
    }

    AsyncFunction("querySubscribeState") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      VPushEventCenter.querySubscribeState(context, promise)
    }

    AsyncFunction("checkManifest") { promise: Promise ->
      val context = appContext.reactContext ?: VPushEventCenter.application
      ?: throw Exception("Cannot get the application context")
      VPushEventCenter.checkManifest(context, promise)
    }
  }
}
