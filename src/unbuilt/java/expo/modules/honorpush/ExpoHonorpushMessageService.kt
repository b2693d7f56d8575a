package expo.modules.honorpush

import android.util.Log

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

import org.json.JSONObject

import unnamed.HonorPushBridge

/**
 * 接收 Honor Push 的消息与 token 更新。
 */
class ExpoHonorpushMessageService : HonorMessageService() {

  override fun onMessageReceived(message: HonorPushDataMsg?) {
    if (message == null) return
    Log.d("ExpoHonorpush", "Received message: ${message.msgId}")

    val bridge = HonorPushBridge

    // data must be a JSON object, and each value is kept as its string form. Blank, non-object or
    // malformed data gives an empty map.
    val extra: Map<String, String> = message.data
      ?.takeIf { !it.isBlank() }
      ?.let { raw ->
        try {
          val obj = JSONObject(raw)
          obj.keys().asSequence().associateWith { key ->
            obj.opt(key)?.toString().orEmpty()
          }
        } catch (_: Exception) {
          null
        }
      } ?: emptyMap()

    // An explicit non-blank "path" wins. Otherwise the first path parsed from intentUri, then
    // intent, then link is used.
    val defaultPath = extra["path"]?.takeIf { it.isNotBlank() }
      ?: bridge.parseLinkPath(extra["intentUri"])
      ?: bridge.parseLinkPath(extra["intent"])
      ?: bridge.parseLinkPath(extra["link"])

    val payload = mutableMapOf<String, Any?>("extra" to extra)
    // A messageId of 0 is left out. The raw data string is forwarded only when it is not blank.
    message.msgId.takeIf { it != 0L }?.let { payload["messageId"] = it.toString() }
    message.data?.takeIf { it.isNotBlank() }?.let { payload["data"] = it }
    defaultPath?.let { payload["path"] = it }
    // Blank extras are omitted, so JS sees only keys that carry text.
    extra["title"]?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
    extra["body"]?.takeIf { it.isNotBlank() }?.let { payload["body"] = it }
    extra["link"]?.takeIf { it.isNotBlank() }?.let { payload["link"] = it }
    extra["intentUri"]?.takeIf { it.isNotBlank() }?.let { payload["intentUri"] = it }

    bridge.sendEvent("onMessageReceived", payload)
  }

  override fun onNewToken(token: String) {
    Log.d("ExpoHonorpush", "Received token update")
    HonorPushBridge.updateRegistrationId(token)
  }
}
