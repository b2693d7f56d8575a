/*
 * onFail receives this stub's state codes.
 */
package com.vivo.push.listener;

/** Stand-in (see com.vivo.push.PushClient). */
public interface IPushQueryActionListener {
    void onSuccess(String value);

    void onFail(Integer state);
}
