package com.xiaomi.channel.commonutils.logger;

/** Stand-in (see com.xiaomi.mipush.sdk.MiPushClient): where the SDK writes its log. */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable throwable);
}
