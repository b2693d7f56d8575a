package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for OPPO's HeyTap push SDK (not served by any registry). It plays the HeyTap push
 * service's part for this app: the service runs on OPPO, OnePlus and realme devices; registering
 * with the app's key and secret issues a register id, kept in the app's preferences until
 * unregistered; push can be paused and resumed, and the push time set. Answers go to the given
 * callback, or the one set last, at once.
 */
public final class HeytapPushManager {
    private static Context context;
    private static ICallBackResultService pushCallback;
    private static String appKey;
    private static String appSecret;

    private HeytapPushManager() {
    }

    public static void init(Context appContext, boolean needLog) {
        context = appContext.getApplicationContext();
    }

    public static boolean isSupportPush(Context appContext) {
        String maker = Build.MANUFACTURER;
        return "OPPO".equalsIgnoreCase(maker) || "OnePlus".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker);
    }

    public static void setAppKeySecret(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void setPushCallback(ICallBackResultService callback) {
        pushCallback = callback;
    }

    private static SharedPreferences state() {
        return context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
    }

    public static void register(Context appContext, String key, String secret, ICallBackResultService callback) {
        init(appContext, false);
        setAppKeySecret(key, secret);
        if (callback != null) pushCallback = callback;
        String registerId = state().getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            state().edit().putString("registerId", registerId).apply();
        }
        pushCallback.onRegister(0, registerId, context.getPackageName(), null);
    }

    public static void unRegister(Context appContext, String key, String secret, JSONObject extra, ICallBackResultService callback) {
        init(appContext, false);
        if (callback != null) pushCallback = callback;
        if (!key.equals(appKey) || !secret.equals(appSecret)) {
            pushCallback.onError(-2, "app key or secret does not match", context.getPackageName(), null);
            return;
        }
        state().edit().remove("registerId").apply();
        pushCallback.onUnRegister(0, context.getPackageName(), null);
    }

    public static String getRegisterID() {
        return context == null ? null : state().getString("registerId", null);
    }

    public static void pausePush() {
        state().edit().putBoolean("paused", true).apply();
    }

    public static void resumePush() {
        state().edit().putBoolean("paused", false).apply();
    }

    /** Status 0 is pushing, 1 is paused. */
    public static void getPushStatus() {
        pushCallback.onGetPushStatus(0, state().getBoolean("paused", false) ? 1 : 0);
    }

    /** Status 0 is notifications allowed, 1 is not. */
    public static void getNotificationStatus() {
        pushCallback.onGetNotificationStatus(0, NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1);
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin) {
        String pushTime = weekDays + " " + String.format(java.util.Locale.ROOT, "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
        state().edit().putString("pushTime", pushTime).apply();
        pushCallback.onSetPushTime(0, pushTime);
    }
}
