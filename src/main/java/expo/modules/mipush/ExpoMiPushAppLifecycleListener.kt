/*
 * Stores the Application in MiPushEventCenter when the process starts, before any activity exists.
 */
package expo.modules.mipush

import android.app.Application

import expo.modules.core.interfaces.ApplicationLifecycleListener

internal class ExpoMiPushAppLifecycleListener : ApplicationLifecycleListener {
  override fun onCreate(application: Application) {
    MiPushEventCenter.setApplication(application)
  }
}
