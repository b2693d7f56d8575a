/*
 * Exposes the VPushManager singleton to JavaScript as the Expo module ExpoVpush, with each async
 * function settling its promise from the SDK result. The callback-based calls resolve true on
 * onSuccess and reject with a ModuleException carrying the error code and message on onFailed.
 * initialize differs: it resolves false on any failure instead of rejecting.
 */
package unnamed

import android.util.Log
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition

class PushNotificationsModule() : Module() {

    override fun definition() = ModuleDefinition {
        // 模块名称
        Name("ExpoVpush")

        // 可用于发送事件的事件列表
        Events("onRegistrationId", "onForegroundMessageArrived", "onNotificationClicked")

        OnCreate {
            Log.d("ExpoVpush", "OnCreate called")
        }

        OnDestroy {
            Log.d("ExpoVpush", "OnDestroy called")
        }
        
        // 设置监听器准备就绪（由JS端调用）
        Function<Any>("setListenerReady") { ->
            Log.d("ExpoVpush", "setListenerReady called from JS")
            // Forwards JavaScript's readiness signal to vpushBuffer and returns nothing to the
            // caller.
            vpushBuffer.setListenerReady()
        }

        // 初始化VPush SDK
        AsyncFunction("initialize") { debugMode: Boolean, enableNotify: Boolean, enablePassNotify: Boolean, promise: Promise ->
            Log.d("ExpoVpush", "initialize called")
            // Catching Throwable turns every failure, including a null reactContext, into a false
            // result, so JavaScript checks the boolean rather than catching.
            try {
                val appInfos = VPushManager.getInstance().checkAppInfoFromManifest()
                VPushManager.getInstance().setDebugMode(debugMode)
                // The app id and secret come only from the manifest values read on the line above.
                VPushManager.getInstance().init(appContext.reactContext!!, appInfos.vpushAppId, appInfos.vpushAppSecret)
                // The two flags are independent, so with both true the same hmsNotifier is
                // registered for normal and pass-through notifications.
                if (enableNotify) {
                    VPushManager.getInstance().setNotifyer(hmsNotifier)
                }
                if (enablePassNotify) {
                    VPushManager.getInstance().setPassNotifyer(hmsNotifier)
                }
                Log.d("ExpoVpush", "initialize completed successfully")
                promise.resolve(true)
            } catch (error: Throwable) {
                Log.d("ExpoVpush", "initialize failed: ${error.message}")
                promise.resolve(false)
            }
        }

        // 开启推送服务
        AsyncFunction("turnOnPush") { promise: Promise ->
            VPushManager.getInstance().turnOnPush(object : ICallBack {
                // The promise is settled only from these callbacks, so it stays pending if the SDK
                // never calls either one.
                override fun onSuccess() {
                    promise.resolve(true)
                }

                override fun onFailed(errorCode: Long, errorMessage: String) {
                    promise.reject(ModuleException("turnOnPush failed code:${errorCode} message:${errorMessage}"))
                }
            })
        }

        // 关闭推送服务
        AsyncFunction("turnOffPush") { promise: Promise ->
            VPushManager.getInstance().turnOffPush(object : ICallBack {
                override fun onSuccess() {
                    promise.resolve(true)
                }

                override fun onFailed(errorCode: Long, errorMessage: String) {
                    promise.reject(ModuleException("turnOffPush failed code:${errorCode} message:${errorMessage}"))
                }
            })
        }

        // 获取第三方regId
        AsyncFunction("getRegistrationId") { promise: Promise ->
            val regIdInfos = VPushManager.getInstance().getRegIdInfo()
            // Only the XI_AOMI entry is read, and a null id rejects instead of resolving null.
            val regid = regIdInfos.getRegIdInfo(RegistrationIdType.XI_AOMI)
            if (regid != null) {
                promise.resolve(regid)
            } else {
                promise.reject(ModuleException("registrationId is null"))
            }
        }

        // 解绑regId
        AsyncFunction("deleteRegistrationId") { promise: Promise ->
            VPushManager.getInstance().deleteRegId(RegistrationIdType.XI_AOMI, object : ICallBack {
                override fun onSuccess() {
                    promise.resolve(true)
                }

                override fun onFailed(errorCode: Long, errorMessage: String) {
                    promise.reject(ModuleException("deleteRegistrationId failed code:${errorCode} message:${errorMessage}"))
                }
            })
        }

        // 查询订阅状态
        AsyncFunction("querySubscribeState") { promise: Promise ->
            val state = VPushManager.getInstance().querySubscribeState()
            // Nothing here is caught, and whatever querySubscribeState returns is passed through
            // unchanged.
            promise.resolve(state)
        }

        // 检查AndroidManifest.xml配置
        AsyncFunction("checkManifest") { promise: Promise ->
            val appInfos = VPushManager.getInstance().checkAppInfoFromManifest()
            // The values may be null, and vpushPkgName is exposed under the key vpushPackage.
            val result = mutableMapOf<String, Any?>()
            result["vpushAppId"] = appInfos.vpushAppId
            result["vpushAppKey"] = appInfos.vpushAppKey
            result["vpushAppSecret"] = appInfos.vpushAppSecret
            result["vpushPackage"] = appInfos.vpushPkgName
            promise.resolve(result)
        }
    }
}
