/*
 * Registers only an application lifecycle listener with Expo; unlike the Huawei package, no
 * activity listener forwards notification intents.
 */
package expo.modules.mipush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener

class ExpoMiPushPackage : BasePackage() {
  override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> =
    listOf(ExpoMiPushAppLifecycleListener())
}
