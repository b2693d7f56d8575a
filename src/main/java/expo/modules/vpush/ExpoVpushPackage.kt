/*
 * Expo package wiring vivo push into the app: one listener hands the Application to
 * VPushEventCenter, and another passes activity intents to it for notification handling.
 */
package expo.modules.vpush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.ReactActivityLifecycleListener

class ExpoVpushPackage : BasePackage() {
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
        return listOf(ExpoVpushApplicationLifecycleListener())
    }

    override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> {
        return listOf(ExpoVpushReactActivityLifecycleListener())
    }
}
