/*
 * Passes the Application to OppoPushEventCenter when the Expo application lifecycle reports
 * onCreate.
 */
package expo.modules.oppopush

import android.app.Application

import expo.modules.core.interfaces.ApplicationLifecycleListener

internal class ExpoOppopushApplicationLifecycleListener : ApplicationLifecycleListener {
    override fun onCreate(application: Application) {
        OppoPushEventCenter.setApplication(application)
    }
}
