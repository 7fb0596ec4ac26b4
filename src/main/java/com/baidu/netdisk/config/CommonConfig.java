/*
 * One shared PreferencesConfig over the netdisk_common_config file; changes stay pending until
 * commit or asyncCommit.
 */
package com.baidu.netdisk.config;

/**
 * 各进程共用的公共参数 (如请求公共参数).
 */
public class CommonConfig extends PreferencesConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    private CommonConfig() {
        super("netdisk_common_config");
    }

    public static CommonConfig getInstance() {
        return INSTANCE;
    }
}
