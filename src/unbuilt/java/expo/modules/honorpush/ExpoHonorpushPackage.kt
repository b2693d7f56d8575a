package expo.modules.honorpush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.ReactActivityLifecycleListener

import unnamed.HonorPushActivityListener
import unnamed.HonorPushApplicationListener

/**
 * Honor Push Kit 的 Expo Modules 包。
 */
class ExpoHonorpushPackage : BasePackage() {
  /**
   * Registers one application lifecycle listener and one React activity lifecycle listener, each
   * built with 0.
   */
  override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
    return listOf(HonorPushApplicationListener(0))
  }

  override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> {
    return listOf(HonorPushActivityListener(0))
  }
}
