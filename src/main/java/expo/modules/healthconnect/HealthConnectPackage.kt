package expo.modules.healthconnect

import android.content.Context
import expo.modules.core.interfaces.Package
import expo.modules.core.interfaces.ReactActivityLifecycleListener

/**
 * Gives each React activity a single HealthConnectPermissionReactActivityHandler (expo-health-connect),
 * which registers Health Connect's permission request on it.
 */
class HealthConnectPackage : Package {
  override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> {
    return listOf(HealthConnectPermissionReactActivityHandler())
  }
}
