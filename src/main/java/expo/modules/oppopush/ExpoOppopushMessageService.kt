/*
 * Receives OPPO push data messages through DataMessageCallbackService, logs the message ID and
 * forwards the DataMessage to OppoPushEventCenter.emitMessageReceived.
 */
package expo.modules.oppopush

import android.content.Context
import android.util.Log

import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class ExpoOppopushMessageService : DataMessageCallbackService() {
    override fun processMessage(context: Context, message: DataMessage) {
        Log.d("ExpoOppopush", "Received OPPO push message: ${message.messageID}")
        OppoPushEventCenter.emitMessageReceived(message)
    }
}
