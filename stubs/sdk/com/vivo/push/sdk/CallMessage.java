package com.vivo.push.sdk;

/** Stand-in (see com.vivo.push.PushClient): a call message. */
public class CallMessage {
    private final long msgId;

    public CallMessage(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }
}
