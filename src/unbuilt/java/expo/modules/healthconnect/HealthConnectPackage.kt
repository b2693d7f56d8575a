package expo.modules.healthconnect

import android.content.Context

import unnamed.HealthConnectListener
import unnamed.LifecycleListenerProvider

/**
 * Gives each React activity a single HealthConnectListener.
 */
class HealthConnectPackage : LifecycleListenerProvider {
  override fun createReactActivityLifecycleListeners(activityContext: Context): List<Any?> {
    return listOf(HealthConnectListener(1))
  }
}
