/*
 * Receives Xiaomi push callbacks and forwards each kind to MiPushEventCenter: pass-through
 * messages, notification arrivals, notification clicks and registration results. Each callback
 * logs the message id or command before forwarding, and none uses its context argument.
 */
package expo.modules.mipush

import android.content.Context
import android.util.Log

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class ExpoMiPushMessageReceiver : PushMessageReceiver() {
  override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
    Log.d(TAG, "Received pass-through message: ${message.messageId}")
    MiPushEventCenter.emitPassThroughMessage(message)
  }

  override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
    Log.d(TAG, "Notification arrived: ${message.messageId}")
    MiPushEventCenter.emitNotificationArrived(message)
  }

  override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
    Log.d(TAG, "Notification clicked: ${message.messageId}")
    MiPushEventCenter.emitNotificationClicked(message)
  }

  /**
   * Unlike the message callbacks, this one passes the whole command message to a handle method
   * rather than an emit method.
   */
  override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
    Log.d(TAG, "Register result received: ${message.command}")
    MiPushEventCenter.handleRegistrationResult(message)
  }

  private companion object {
    const val TAG = "ExpoMiPush"
  }
}
