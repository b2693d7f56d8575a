/*
 * Runs one of two HotUpdater actions, chosen by kind, inside a suspend call. It settles the given
 * React Native promise with the result or with an error code.
 */
package unnamed

import android.util.Log
import com.facebook.react.bridge.Promise
import com.hotupdater.HotUpdaterModule

class ReloadCoroutine(
    val module: HotUpdaterModule,
    val promise: Promise,
    val kind: Int
) {
    // Kind 0 reloads the app, any other kind resets the update channel
    suspend fun invokeSuspend() {
        when (kind) {
            0 -> {
                try {
                    val instance = module.getInstance()

                    val reactApplicationContext = module.mReactApplicationContext

                    instance.restartProcess(reactApplicationContext)

                    // Reload resolves with null because it has no value to return. Any exception,
                    // including one from getInstance, is logged and rejected under the code
                    // "reload".
                    this.promise.resolve(null)
                } catch (e: Exception) {
                    Log.d("HotUpdater", "Failed to reload", e)

                    this.promise.reject("reload", e)
                }
            }

            else -> {
                try {
                    val currentVersion = this.module.runtimeInstance.currentVersion()

                    val reactApplicationContext = this.module.mReactApplicationContext

                    // The same callback, built from the current version, is given to both the
                    // registry lookup and the task, so both work from that version.
                    val callback = ModuleCallback(5, this.module, currentVersion)
                    val instance = InstanceRegistry.getOrCreate(reactApplicationContext, currentVersion, callback)
                    val task = CallbackTask(callback, null, 4)

                    // The execute result is cast to Boolean. A non-Boolean result throws
                    // ClassCastException, which the generic catch reports as UNKNOWN_ERROR.
                    val result = instance.execute(ScopedTask(task, instance, null, 12)) as Boolean

                    this.promise.resolve(result)
                } catch (e: HotUpdaterException) {
                    // This catch must stay above the generic Exception catch, or a
                    // HotUpdaterException would lose its own code.
                    this.promise.reject(e.code, e.message)
                } catch (e: Exception) {
                    this.promise.reject("UNKNOWN_ERROR", e.message ?: "Failed to reset channel")
                }
            }
        }
    }
}
