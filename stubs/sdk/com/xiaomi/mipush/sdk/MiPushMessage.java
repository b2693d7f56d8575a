/*
 * In this stub, missing extras read as null, 0 or false, and every getExtra call rebuilds the map
 * from keys prefixed "extra.".
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see MiPushClient): a message the service delivers, read from the extras of its
 * delivery intent; extras named "extra.<key>" are the message's extra map.
 */
public class MiPushMessage {
    private final Bundle extras;

    MiPushMessage(Bundle extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtra() {
        Map<String, String> extra = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.startsWith("extra.")) extra.put(key.substring(6), String.valueOf(extras.get(key)));
        }
        return extra;
    }

    public int getNotifyId() { return extras.getInt("notifyId"); }
    public int getNotifyType() { return extras.getInt("notifyType"); }
    public int getPassThrough() { return extras.getInt("passThrough"); }
    public boolean isNotified() { return extras.getBoolean("isNotified"); }
    public String getMessageId() { return extras.getString("messageId"); }
    public String getTitle() { return extras.getString("title"); }
    public String getDescription() { return extras.getString("description"); }
    public String getContent() { return extras.getString("content"); }
    public String getTopic() { return extras.getString("topic"); }
    public String getAlias() { return extras.getString("alias"); }
    public String getUserAccount() { return extras.getString("userAccount"); }
    public String getCategory() { return extras.getString("category"); }
}
