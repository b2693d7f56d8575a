/*
 * Feeds activity intents to VPushEventCenter.handleNotificationIntent on first creation and on
 * each new intent.
 */
package expo.modules.vpush

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import expo.modules.core.interfaces.ReactActivityLifecycleListener

internal class ExpoVpushReactActivityLifecycleListener : ReactActivityLifecycleListener {
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Non-null saved state means the activity is being re-created, so its launch intent was
        // already passed on at first creation.
        if (savedInstanceState == null) {
            VPushEventCenter.handleNotificationIntent(activity.intent)
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        VPushEventCenter.handleNotificationIntent(intent)
        // Returning false reports the intent as not consumed by this listener.
        return false
    }
}
