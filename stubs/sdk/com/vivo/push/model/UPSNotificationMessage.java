/*
 * In this stub, params come from extras prefixed "param.", with each value turned into a string.
 */
package com.vivo.push.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see com.vivo.push.PushClient): a notification message, read from its delivery extras;
 * extras named "param.<key>" are its params.
 */
public class UPSNotificationMessage {
    private final Bundle extras;

    public UPSNotificationMessage(Bundle extras) {
        this.extras = extras;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.startsWith("param.")) params.put(key.substring(6), String.valueOf(extras.get(key)));
        }
        return params;
    }

    public long getMsgId() { return extras.getLong("msgId"); }
    public String getTitle() { return extras.getString("title"); }
    public String getContent() { return extras.getString("content"); }
    public String getSkipContent() { return extras.getString("skipContent"); }
}
