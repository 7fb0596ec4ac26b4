/*
 * Closes any number of resources in one call without throwing checked close errors.
 */
package com.baidu.netdisk.utils.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭.
 */
public class IoUtils {

    /** 依次关闭, 忽略 null 和关闭时的异常. */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    // A failed close does not stop the remaining resources from being closed.
                    c.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
