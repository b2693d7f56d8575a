/*
 * Passes the Application to VPushEventCenter when the Expo application lifecycle reports onCreate.
 */
package expo.modules.vpush

import android.app.Application

import expo.modules.core.interfaces.ApplicationLifecycleListener

internal class ExpoVpushApplicationLifecycleListener : ApplicationLifecycleListener {
    override fun onCreate(application: Application) {
        VPushEventCenter.setApplication(application)
    }
}
