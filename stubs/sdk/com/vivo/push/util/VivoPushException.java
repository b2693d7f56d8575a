/*
 * This stub only carries a message.
 */
package com.vivo.push.util;

/** Stand-in (see com.vivo.push.PushClient). */
public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
