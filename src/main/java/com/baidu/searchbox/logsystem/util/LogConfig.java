package com.baidu.searchbox.logsystem.util;

import com.baidu.searchbox.config.AppConfig;

/**
 * 日志系统总配置, 实现日志的总开关
 */
public final class LogConfig {

    /**
     * whether enable debug.<br/>
     * debug模式，输出日志
     */
    public static boolean debugEnabled = AppConfig.isDebug();
}
