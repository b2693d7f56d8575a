package com.hihonor.push.sdk;

/** Stand-in (see HonorPushClient). */
public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
