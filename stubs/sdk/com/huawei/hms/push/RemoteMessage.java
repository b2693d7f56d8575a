/*
 * In this stub, a getter whose key is missing from the bundle gives null, or 0 for numbers;
 * getNotification gives null unless a title or body is present.
 */
package com.huawei.hms.push;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in (see HmsMessaging): a message the push service delivers, read from the extras of its
 * delivery intent (see HmsMessageService).
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getData() { return extras.getString("data"); }
    public String getMessageId() { return extras.getString("messageId"); }
    public String getFrom() { return extras.getString("from"); }
    public String getTo() { return extras.getString("to"); }
    public String getToken() { return extras.getString("token"); }
    public long getSentTime() { return extras.getLong("sentTime"); }
    public int getTtl() { return extras.getInt("ttl"); }
    public int getUrgency() { return extras.getInt("urgency"); }
    public int getOriginalUrgency() { return extras.getInt("originalUrgency"); }

    public Notification getNotification() {
        return extras.containsKey("title") || extras.containsKey("body") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() { return extras.getString("title"); }
        public String getBody() { return extras.getString("body"); }
        public String getClickAction() { return extras.getString("clickAction"); }
        public String getIntentUri() { return extras.getString("intentUri"); }

        public Uri getLink() {
            String link = extras.getString("link");
            return link == null ? null : Uri.parse(link);
        }
    }
}
