package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Huawei's HMS push SDK (not served by any registry). It plays the HMS Core push
 * service's part for this app: it keeps push on or off, the subscribed topics and the auto-init
 * switch in the app's preferences, and answers from them.
 */
public final class HmsMessaging {
    private final SharedPreferences state;

    private HmsMessaging(Context context) {
        state = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context.getApplicationContext());
    }

    public Task<Void> turnOnPush() {
        state.edit().putBoolean("push_on", true).apply();
        return new Task<>(null);
    }

    public Task<Void> turnOffPush() {
        state.edit().putBoolean("push_on", false).apply();
        return new Task<>(null);
    }

    public Task<Void> subscribe(String topic) {
        Set<String> topics = new HashSet<>(state.getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        state.edit().putStringSet("topics", topics).apply();
        return new Task<>(null);
    }

    public Task<Void> unsubscribe(String topic) {
        Set<String> topics = new HashSet<>(state.getStringSet("topics", new HashSet<>()));
        if (!topics.remove(topic)) {
            return new Task<>(new ApiException(907122036, "not subscribed to " + topic));
        }
        state.edit().putStringSet("topics", topics).apply();
        return new Task<>(null);
    }

    public boolean isAutoInitEnabled() {
        return state.getBoolean("auto_init", false);
    }

    public void setAutoInitEnabled(boolean enabled) {
        state.edit().putBoolean("auto_init", enabled).apply();
    }
}
