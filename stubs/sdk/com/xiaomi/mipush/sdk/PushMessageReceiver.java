package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in (see MiPushClient): the app's receiver. The service delivers with the action
 * com.xiaomi.mipush.RECEIVE_MESSAGE: a "command" extra is a command result, otherwise
 * "messageType" is pass_through, arrived or clicked for a message.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent));
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getExtras());
        String type = intent.getStringExtra("messageType");
        if ("pass_through".equals(type)) {
            onReceivePassThroughMessage(context, message);
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, message);
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        }
    }
}
