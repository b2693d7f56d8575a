package com.hihonor.push.sdk;

/** Stand-in (see HonorPushClient): a data message with its id. */
public class HonorPushDataMsg {
    private final long msgId;
    private final String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }
}
