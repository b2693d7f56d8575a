package expo.modules.honorpush

import android.util.Log

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

/**
 * 接收 Honor Push 的消息与 token 更新。
 */
class ExpoHonorpushMessageService : HonorMessageService() {

  override fun onMessageReceived(message: HonorPushDataMsg?) {
    if (message == null) return
    Log.d("ExpoHonorpush", "Received message: ${message.msgId}")

    HonorPushEventCenter.emitMessageReceived(message)
  }

  override fun onNewToken(token: String) {
    Log.d("ExpoHonorpush", "Received token update")
    HonorPushEventCenter.emitRegistrationId(token)
  }
}
