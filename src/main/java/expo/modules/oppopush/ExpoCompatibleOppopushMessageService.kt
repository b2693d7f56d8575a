/*
 * Receives data messages through the SDK's compatible callback service, logs the message ID and
 * forwards the whole DataMessage to OppoPushEventCenter.emitMessageReceived.
 */
package expo.modules.oppopush

import android.content.Context
import android.util.Log

import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class ExpoCompatibleOppopushMessageService : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context, message: DataMessage) {
        Log.d("ExpoOppopush", "Received compatible OPPO push message: ${message.messageID}")
        OppoPushEventCenter.emitMessageReceived(message)
    }
}
