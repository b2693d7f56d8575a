/*
 * Exposes HMS push to JS as the Expo module "ExpoHwpush". A listenerReady flag controls events:
 * setListenerReady sets it and asks NotifyAgent and CallbackAgent to retry their cached click and
 * token events. OnCreate calls setListenerReady(true) when HMSAgent.connectStatus is true.
 * getRegistrationId fetches a token through PromiseToken and emits onRegistrationId only when the
 * flag is set. Topic calls run on new threads and settle the promise later from HmsMessaging task
 * listeners. Token deletion and push on/off are passed to member functions on new threads.
 */
package unnamed

import com.huawei.hmf.tasks.Task
import com.huawei.hms.push.HmsMessaging
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition

class PushModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("ExpoHwpush")

        Events("onRegistrationId", "onMessageReceived", "onNotificationClicked")
        OnCreate {
            if (HMSAgent.connectStatus) {
                setListenerReady(true)
            }
        }
        OnDestroy {}

        Function("setListenerReady") {
            listenerReady = true
            // The flag is set before either event cache is retried.
            NotifyAgent.getInstance().retryEventCache(NOTIFY_TYPE.NOTIFY_CLICK)
            CallbackAgent.getInstance().retryEventCache(CALLBACK_TYPE.TOKEN)
        }

        // The enable argument is ignored, and the promise resolves at once.
        AsyncFunction("initialize") { enable: Boolean, promise: Promise ->
            promise.resolve()
        }

        // Request push platform token.
        AsyncFunction("getRegistrationId") { promise: Promise ->
            try {
                // appContext!! throws when there is no app context. The catch below turns that
                // into a "run-time-error" rejection.
                val coroutineScope = this@PushModule.appContext!!.mainQueue

                val promiseToken = PromiseToken(coroutineScope)
                val configItem =
                    MfzServerDefaultEntity("CommonConfig", "AAID")
                val accessToken = configItem.getString("AccessToken")
                // The access token comes from the "AccessToken" entry of the config item built on
                // the line above.
                val tokens = promiseToken.getToken(accessToken)

                // The cast throws ClassCastException if getToken returns anything other than
                // ResultState.Success, or if its data is not a String. The catch then rejects the
                // promise.
                val token = (tokens as ResultState.Success<Any>).data.let { it as String }
                val isReady = listenerReady

                // When the listener is not ready, no event is sent, but the token is still
                // returned through the promise.
                if (isReady) {
                    this@PushModule.sendEvent(
                        "onRegistrationId",
                        mapOf("token" to token),
                    )
                }

                promise.resolve(token)
            } catch (error: Throwable) {
                logE("getRegistrationId exception: $error")
                promise.reject(CodedException("run-time-error", error.message, error))
            }
        }

        // Each call starts a new Thread. The promise is settled by deleteToken, not here.
        // turnOnPush and turnOffPush below work the same way.
        AsyncFunction("deleteRegistrationId") { promise: Promise ->
            Thread(Runnable { this@PushModule.deleteToken(promise) }).start()
        }

        AsyncFunction("turnOnPush") { promise: Promise ->
            Thread(Runnable { this@PushModule.turnOnPush(promise) }).start()
        }

        AsyncFunction("turnOffPush") { promise: Promise ->
            Thread(Runnable { this@PushModule.turnOffPush(promise) }).start()
        }


        AsyncFunction("subscribe") { topic: String, promise: Promise ->
            Thread(Runnable {
                try {
                    // subscribe returns a Task, and the promise is settled later in its complete
                    // listener, which rejects with code "-1" on failure. The surrounding catch
                    // handles only exceptions thrown while starting the request, such as a missing
                    // appContext.
                    HmsMessaging.getInstance(this@PushModule.appContext!!.reactContext)
                        .subscribe(topic)
                        .addOnCompleteListener { task: Task<Void?> ->
                            if (task.isSuccessful) {
                                logI("Subscribe $topic Success.")
                                promise.resolve(null)
                            } else {
                                logI("Subscribe $topic Failed.")
                                promise.reject(
                                    "-1",
                                    "Subscribe $topic Failed.",
                                    Exception("Subscribe Failed")
                                )
                            }
                        }
                } catch (e: Exception) {
                    logE("Subscribe failed: exception $e")
                    promise.reject(CodedException("run-time-error", e.message, e))
                }
            }).start()
        }


        AsyncFunction("unsubscribe") { topic: String, promise: Promise ->
            Thread(Runnable {
                try {
                    // Same flow as subscribe: the result arrives in the task listener, and
                    // failures reject with code "-1".
                    HmsMessaging.getInstance(this@PushModule.appContext!!.reactContext)
                        .unsubscribe(topic)
                        .addOnCompleteListener { task: Task<Void?> ->
                            if (task.isSuccessful) {
                                logI("Unsubscribe $topic Success")
                                promise.resolve(null)
                            } else {
                                logE("Unsubscribe $topic Failed")
                                promise.reject(
                                    "-1",
                                    "unSubscribe $topic Failed.",
                                    Exception("Unsubscribe Failed")
                                )
                            }
                        }
                } catch (e: Exception) {
                    logE("Unsubscribe failed: exception $e")
                    promise.reject(CodedException("run-time-error", e.message, e))
                }
            }).start()
        }

        // The property value is returned directly as the function result, without a Promise. A
        // missing appContext makes the call throw.
        AsyncFunction("isAutoInitEnabled") {
            HmsMessaging.getInstance(this@PushModule.appContext!!.reactContext)
                .isAutoInitEnabled
        }

        AsyncFunction("setAutoInitEnabled") { enable: Boolean, promise: Promise ->
            try {
                // The promise resolves right after the setter returns. Only exceptions thrown
                // synchronously by the call lead to a rejection.
                HmsMessaging.getInstance(this@PushModule.appContext!!.reactContext)
                    .setAutoInitEnabled(enable)
                promise.resolve(null)
            } catch (e: Exception) {
                promise.reject(CodedException("run-time-error", e.message, e))
            }
        }
    }
}
