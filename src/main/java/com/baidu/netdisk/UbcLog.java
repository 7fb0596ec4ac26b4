/*
 * Static helpers forwarding error, info and debug messages to one shared UbcLogger, each passing
 * "104001" as both the first and third arguments alongside the caller's tag, label and message.
 */
package com.baidu.netdisk;

import com.baidu.netdisk.ubc.log.UbcLogger;

public class UbcLog {
    private static UbcLogger logger = new UbcLogger();

    public static void logError(String tag, String e, String msg) {
        logger.e("104001", tag, "104001", e, msg);
    }


    public static void logInfo(String tag, String i, String msg) {
        logger.i("104001", tag, "104001", i, msg);
    }

    public static void logDebug(String tag, String d, String msg) {
        logger.d("104001", tag, "104001", d, msg);
    }
}
