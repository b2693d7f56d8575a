/*
 * Passes each intent that launches or reaches the activity to HonorPushEventCenter, so
 * notification taps are handled on cold start and while running.
 */
package expo.modules.honorpush

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import expo.modules.core.interfaces.ReactActivityLifecycleListener

internal class ExpoHonorpushReactActivityLifecycleListener : ReactActivityLifecycleListener {
  override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    // A non-null bundle means the activity is being recreated, so skipping it avoids handling the
    // same launch intent twice.
    if (savedInstanceState == null) {
      HonorPushEventCenter.handleNotificationIntent(activity.intent)
    }
  }

  override fun onNewIntent(intent: Intent): Boolean {
    HonorPushEventCenter.handleNotificationIntent(intent)
    return false
  }
}
