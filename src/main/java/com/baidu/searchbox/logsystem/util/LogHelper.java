/*
 * Exposes a static, class-synchronized entry point for writing log content.
 */
package com.baidu.searchbox.logsystem.util;

public class LogHelper {

    public static final synchronized void writeLog(String content) {
    }
}
