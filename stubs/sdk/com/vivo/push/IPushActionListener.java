package com.vivo.push;

/** Stand-in (see PushClient): the state a push action ends in, 0 for success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
