package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo's push SDK (not served by any registry). It plays the vivo push service's part
 * for this app: it works once initialised with the privacy statement agreed; turning push on
 * issues a registration id (kept in the app's preferences until deleted) and delivers it to the
 * app's receiver, as the service does. States: 0 success or subscribed, 1 unsubscribed, 101 not
 * initialised, 102 no registration id.
 */
public final class PushClient {
    private final Context context;
    private final SharedPreferences state;

    private PushClient(Context context) {
        this.context = context;
        this.state = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context.getApplicationContext());
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!config.agreePrivacyStatement) throw new VivoPushException("the privacy statement is not agreed");
        state.edit().putBoolean("initialized", true).apply();
    }

    /** The app's manifest must hold a receiver for the service's messages. */
    public void checkManifest() throws VivoPushException {
        Intent messages = new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(messages, 0).isEmpty()) {
            throw new VivoPushException("no receiver for " + OpenClientPushMessageReceiver.ACTION);
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!state.getBoolean("initialized", false)) {
            listener.onStateChanged(101);
            return;
        }
        String regId = state.getString("regId", null);
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        state.edit().putBoolean("on", true).putString("regId", regId).apply();
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("regId", regId));
    }

    public void turnOffPush(IPushActionListener listener) {
        if (!state.getBoolean("initialized", false)) {
            listener.onStateChanged(101);
            return;
        }
        state.edit().putBoolean("on", false).apply();
        listener.onStateChanged(0);
    }

    public void deleteRegid(IPushActionListener listener) {
        if (state.getString("regId", null) == null) {
            listener.onStateChanged(102);
            return;
        }
        state.edit().remove("regId").putBoolean("on", false).apply();
        listener.onStateChanged(0);
    }

    public void querySubscribeState(IPushActionListener listener) {
        listener.onStateChanged(state.getBoolean("on", false) ? 0 : 1);
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = state.getString("regId", null);
        if (regId != null) {
            listener.onSuccess(regId);
        } else {
            listener.onFail(102);
        }
    }
}
