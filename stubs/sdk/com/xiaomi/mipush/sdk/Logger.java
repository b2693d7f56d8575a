package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** Stand-in (see MiPushClient): the SDK's log goes to the logger the app sets. */
public final class Logger {
    static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (logger != null) logger.setTag("MiPush");
    }

    static void log(String content) {
        if (logger != null) logger.log(content);
    }
}
