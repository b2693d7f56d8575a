package expo.modules.honorpush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.ReactActivityLifecycleListener


/**
 * Honor Push Kit 的 Expo Modules 包。
 */
class ExpoHonorpushPackage : BasePackage() {
  /**
   * Registers the package's application lifecycle listener and its React activity lifecycle
   * listener.
   */
  override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
    return listOf(ExpoHonorpushApplicationLifecycleListener())
  }

  override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> {
    return listOf(ExpoHonorpushReactActivityLifecycleListener())
  }
}
