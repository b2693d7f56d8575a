package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's MiPush SDK (not served by any registry). It plays the MiPush service's part
 * for this app: registering with an app id and key issues a registration id, kept in the app's
 * preferences for that app id, and the register result is delivered to the app's
 * PushMessageReceiver, as the service does.
 */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        SharedPreferences state = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        Intent result = new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("command", COMMAND_REGISTER);
        if (appId == null || appId.trim().isEmpty() || appKey == null || appKey.trim().isEmpty()) {
            result.putExtra("resultCode", 70000001L).putExtra("reason", "invalid app id or app key");
        } else {
            String regId = state.getString("regId/" + appId, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            state.edit().putString("regId/" + appId, regId).putString("regId", regId).apply();
            result.putExtra("resultCode", 0L).putExtra("arguments", new String[]{regId});
        }
        Logger.log("registerPush " + appId);
        app.sendBroadcast(result);
    }

    public static String getRegId(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
