/*
 * Receives HMS push callbacks and forwards new tokens and incoming messages to HwPushEventCenter.
 * Logs carry only the message id, never the token or content.
 */
package expo.modules.hwpush

import android.util.Log

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class ExpoHwpushMessageService : HmsMessageService() {
  override fun onNewToken(token: String) {
    Log.d(TAG, "Received token update")
    HwPushEventCenter.emitRegistrationId(token)
  }

  override fun onMessageReceived(message: RemoteMessage) {
    Log.d(TAG, "Received message: ${message.messageId}")
    HwPushEventCenter.emitMessageReceived(message)
  }

  private companion object {
    const val TAG = "ExpoHwpush"
  }
}
