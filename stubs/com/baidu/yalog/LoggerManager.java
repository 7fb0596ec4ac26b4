// Stand-in for the log SDK (com.baidu.yalog.LoggerManager): one Logger per log name.
package com.baidu.yalog;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.HashMap;
import java.util.Map;

public final class LoggerManager {
    private static final Map<String, Logger> LOGGERS = new HashMap<>();

    private LoggerManager() {
    }

    public static synchronized Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new Logger(AppRuntime.getAppContext(), name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }
}
