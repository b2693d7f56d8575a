/*
 * Stores the Application in HwPushEventCenter when the process starts, before any activity exists.
 */
package expo.modules.hwpush

import android.app.Application

import expo.modules.core.interfaces.ApplicationLifecycleListener

internal class ExpoHwpushApplicationLifecycleListener : ApplicationLifecycleListener {
  override fun onCreate(application: Application) {
    HwPushEventCenter.setApplication(application)
  }
}
