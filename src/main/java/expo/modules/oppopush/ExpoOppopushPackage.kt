/*
 * Expo package that registers ExpoOppopushApplicationLifecycleListener, so OppoPushEventCenter is
 * given the Application at startup.
 */
package expo.modules.oppopush

import android.content.Context

import expo.modules.core.BasePackage
import expo.modules.core.interfaces.ApplicationLifecycleListener

class ExpoOppopushPackage : BasePackage() {
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
        return listOf(ExpoOppopushApplicationLifecycleListener())
    }
}
