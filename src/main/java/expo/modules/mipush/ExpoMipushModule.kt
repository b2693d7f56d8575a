/*
 * Bridges MiPush to JavaScript as the Expo module "ExpoMipush". On create it gives
 * MiPushEventCenter a callback that emits the declared events and clears it on destroy. JavaScript
 * calls initialize with app credentials and reads the registration id through async functions.
 */
package expo.modules.mipush

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoMipushModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoMipush")

    Events(
      "onRegistrationId",
      "onPassThroughMessage",
      "onNotificationArrived",
      "onNotificationClicked",
      "onRegisterResult"
    )

    // 设置事件发射器
    OnCreate {
      // MiPushEventCenter pushes every event through this lambda, so the event names it uses
      // should be among those declared above.
      MiPushEventCenter.setEventEmitter { eventName, payload ->
        sendEvent(eventName, payload)
      }
    }

    // 清理资源
    OnDestroy {
      MiPushEventCenter.setEventEmitter(null)
    }

    Function("setListenerReady") {
      MiPushEventCenter.setListenerReady()
    }

    // 暴露异步的 initialize 方法
    AsyncFunction("initialize") { appId: String, appKey: String, mipushLogEnabled: Boolean ->
      val context = appContext.reactContext ?: MiPushEventCenter.getApplication() ?: throw Exception("Cannot get the application context")
      // Reached only with a context: the React context, else the application, else the call
      // rejects.
      MiPushEventCenter.initialize(context, appId, appKey, mipushLogEnabled)
    }

    // 暴露 getRegistrationId 方法
    AsyncFunction("getRegistrationId") {
      // Unlike initialize this does not throw, so a null context can be passed on.
      val context = appContext.reactContext ?: MiPushEventCenter.getApplication()
      MiPushEventCenter.getRegistrationId(context)
    }
  }
}
