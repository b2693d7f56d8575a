package com.vivo.push.model;

/** Stand-in (see com.vivo.push.PushClient): a transparent message. */
public class UnvarnishedMessage {
    private final long msgId;

    public UnvarnishedMessage(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }
}
