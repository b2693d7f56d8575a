package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in (see HonorPushClient): the app's push service. The push service delivers to it with the
 * action com.hihonor.push.action.MESSAGING_EVENT: an intent with a "newToken" extra is a token
 * update, any other carries a data message ("msgId", "data").
 */
public class HonorMessageService extends Service {
    public void onMessageReceived(HonorPushDataMsg message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("newToken")) {
            onNewToken(intent.getStringExtra("newToken"));
        } else if (intent != null && intent.hasExtra("data")) {
            onMessageReceived(new HonorPushDataMsg(intent.getLongExtra("msgId", 0L), intent.getStringExtra("data")));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
