/*
 * In this stub, a regId extra wins over messageType, an unknown type is dropped, and a missing
 * msgId gives 0.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in (see com.vivo.push.PushClient): the app's receiver. The service delivers with the action
 * com.vivo.pushclient.action.RECEIVE: a "regId" extra is the registration id, otherwise
 * "messageType" is notification, transmission or call.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onForegroundMessageArrived(UPSNotificationMessage message) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onCallMessage(CallMessage message) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
            return;
        }
        String type = intent.getStringExtra("messageType");
        long msgId = intent.getLongExtra("msgId", 0L);
        if ("notification".equals(type)) {
            onForegroundMessageArrived(new UPSNotificationMessage(intent.getExtras()));
        } else if ("transmission".equals(type)) {
            onTransmissionMessage(context, new UnvarnishedMessage(msgId));
        } else if ("call".equals(type)) {
            onCallMessage(new CallMessage(msgId));
        }
    }
}
