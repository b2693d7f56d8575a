/*
 * Registers an Expo native module named "ExpoOppopush" with two declared events, empty create and
 * destroy hooks, and a set of push functions. Every function completes at once with a fixed value
 * and ignores its arguments: initialize resolves true, isSupported returns true, and the rest
 * resolve null.
 */
package unnamed

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition

class OppopushModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoOppopush")

    Events("onRegistrationId", "onMessageReceived")

    OnCreate {
    }

    OnDestroy {
    }

    // Synchronous call that returns Unit to JavaScript.
    Function<Any>("setListenerReady") {
      Unit
    }

    AsyncFunction("initialize") { appKey: String, appSecret: String, needLog: Boolean, promise: Promise ->
      promise.resolve(true)
    }

    AsyncFunction("isSupported") {
      true
    }

    AsyncFunction("getRegistrationId") { promise: Promise ->
      promise.resolve(null)
    }

    AsyncFunction("deleteRegistrationId") { promise: Promise ->
      promise.resolve(null)
    }

    AsyncFunction("turnOnPush") { promise: Promise ->
      promise.resolve(null)
    }

    AsyncFunction("turnOffPush") { promise: Promise ->
      promise.resolve(null)
    }

    AsyncFunction("getPushStatus") { promise: Promise ->
      promise.resolve(null)
    }

    AsyncFunction("getNotificationStatus") { promise: Promise ->
      promise.resolve(null)
    }

    // Resolves null whatever weekday list and hour and minute bounds are passed.
    AsyncFunction("setPushTime") { weekDays: List<Int>, startHour: Int, startMin: Int, endHour: Int, endMin: Int, promise: Promise ->
      promise.resolve(null)
    }
  }
}
