/*
 * Receives vivo push callbacks, logs each one, and forwards a registration ID to
 * VPushEventCenter.emitRegistrationId and a foreground notification message to
 * VPushEventCenter.emitForegroundMessage.
 */
package expo.modules.vpush

import android.content.Context
import android.util.Log

import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.CallMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class ExpoVpushMessageReceiver : OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context, regId: String) {
        Log.d("ExpoVpush", "Received regId: $regId")
        VPushEventCenter.emitRegistrationId(regId)
    }

    override fun onForegroundMessageArrived(msg: UPSNotificationMessage) {
        Log.d("ExpoVpush", "Foreground message arrived: ${msg.msgId}")
        VPushEventCenter.emitForegroundMessage(msg)
    }

    /**
     * Transmission messages are logged by ID but are not forwarded to VPushEventCenter.
     */
    override fun onTransmissionMessage(context: Context, unvarnishedMessage: UnvarnishedMessage) {
        Log.d("ExpoVpush", "Transmission message received: ${unvarnishedMessage.msgId}")
    }

    /**
     * Call messages are also logged and go no further.
     */
    override fun onCallMessage(callMessage: CallMessage) {
        Log.d("ExpoVpush", "Call message received: ${callMessage.msgId}")
    }
}
