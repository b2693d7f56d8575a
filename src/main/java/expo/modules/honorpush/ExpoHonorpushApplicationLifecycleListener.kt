/*
 * Stores the Application in HonorPushEventCenter when the process starts, before any activity
 * exists.
 */
package expo.modules.honorpush

import android.app.Application

import expo.modules.core.interfaces.ApplicationLifecycleListener

internal class ExpoHonorpushApplicationLifecycleListener : ApplicationLifecycleListener {
  override fun onCreate(application: Application) {
    HonorPushEventCenter.application = application
  }
}
