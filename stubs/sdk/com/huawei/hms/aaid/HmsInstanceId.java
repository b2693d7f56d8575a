package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * Stand-in (see com.huawei.hms.push.HmsMessaging): issues the app's push token for an app id and
 * scope, keeps it until it is deleted, and issues a new one after that.
 */
public final class HmsInstanceId {
    private final SharedPreferences tokens;

    private HmsInstanceId(Context context) {
        tokens = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) throw new ApiException(907135000, "app id is missing");
        String key = "token/" + appId + "/" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(key, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) throw new ApiException(907135000, "app id is missing");
        tokens.edit().remove("token/" + appId + "/" + scope).apply();
    }
}
