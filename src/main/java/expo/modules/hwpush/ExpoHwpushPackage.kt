/*
 * Registers the Huawei push listeners with Expo: an application listener that records the
 * Application, and a React activity listener that forwards launch and new intents to
 * HwPushEventCenter.
 */
package expo.modules.hwpush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.ReactActivityLifecycleListener

class ExpoHwpushPackage : BasePackage() {
  override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> =
    listOf(ExpoHwpushApplicationLifecycleListener())

  override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> =
    listOf(ExpoHwpushReactActivityLifecycleListener())
}
