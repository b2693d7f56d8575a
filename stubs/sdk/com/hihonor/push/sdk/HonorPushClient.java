package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Honor's push SDK (not served by any registry). It plays the Honor push service's
 * part for this app: the service runs on Honor devices only; once initialised it issues the app's
 * token, keeps it until deleted, and keeps the notification centre switch, all in the app's
 * preferences. Callbacks answer at once.
 */
public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private SharedPreferences state;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        state = context.getApplicationContext().getSharedPreferences("honor_push", Context.MODE_PRIVATE);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (state == null) {
            callback.onFailure(8001002, "push client is not initialised");
            return;
        }
        String token = state.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            state.edit().putString("token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (state == null) {
            callback.onFailure(8001002, "push client is not initialised");
            return;
        }
        state.edit().remove("token").apply();
        callback.onSuccess(null);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(true, callback);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(false, callback);
    }

    private void setNotificationCenter(boolean on, HonorPushCallback<Void> callback) {
        if (state == null) {
            callback.onFailure(8001002, "push client is not initialised");
            return;
        }
        state.edit().putBoolean("notification_center", on).apply();
        callback.onSuccess(null);
    }
}
