package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Huawei AppGallery Connect's configuration reader (Huawei's SDKs are not served by
 * any registry). It reads the app's agconnect-services.json from its assets, where AppGallery
 * Connect's build step puts it, and answers a value by its slash-separated path; an app without the
 * file has no values.
 */
public final class AGConnectServicesConfig {
    private final JSONObject config;

    private AGConnectServicesConfig(JSONObject config) {
        this.config = config;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            return new AGConnectServicesConfig(new JSONObject(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new AGConnectServicesConfig(new JSONObject());
        }
    }

    public String getString(String path) {
        JSONObject node = config;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) return null;
        }
        return node.has(keys[keys.length - 1]) ? node.optString(keys[keys.length - 1]) : null;
    }
}
