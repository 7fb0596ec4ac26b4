/*
 * One shared PreferencesConfig over the netdisk_mispan_config file, holding server-sent values
 * that outside components read.
 */
package com.baidu.netdisk.config;

/**
 * 服务端下发给外部组件读取的配置.
 */
public class MispanConfig extends PreferencesConfig {

    private static final MispanConfig INSTANCE = new MispanConfig();

    private MispanConfig() {
        super("netdisk_mispan_config");
    }

    public static MispanConfig getInstance() {
        return INSTANCE;
    }
}
