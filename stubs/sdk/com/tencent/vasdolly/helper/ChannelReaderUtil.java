package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for Tencent VasDolly's channel reader (the helper library is not served by any
 * registry). It reads the distribution channel that the packaging step writes into the installed
 * package file, here as that file's ZIP comment; a file without one has no channel.
 */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
