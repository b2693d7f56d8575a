/*
 * In this stub, missing arguments give an empty list, and a missing result code reads as 0, the
 * success code.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in (see MiPushClient): the result of a command such as register. */
public class MiPushCommandMessage {
    private final Intent intent;

    MiPushCommandMessage(Intent intent) {
        this.intent = intent;
    }

    public String getCommand() {
        return intent.getStringExtra("command");
    }

    public List<String> getCommandArguments() {
        String[] arguments = intent.getStringArrayExtra("arguments");
        return arguments == null ? Collections.emptyList() : Arrays.asList(arguments);
    }

    public long getResultCode() {
        return intent.getLongExtra("resultCode", 0L);
    }

    public String getReason() {
        return intent.getStringExtra("reason");
    }
}
