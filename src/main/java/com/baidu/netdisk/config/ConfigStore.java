/*
 * Account and login settings kept in the netdisk_config_store file. One eager instance backs all
 * the static getters under their several names, so every caller shares one pending buffer and one
 * file.
 */
package com.baidu.netdisk.config;

/**
 * 账号与登录相关的持久配置 (bduss、uid、登录方式等).
 */
public class ConfigStore extends PreferencesConfig {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
        super("netdisk_config_store");
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    // 调用方以这些名字取同一实例.
    public static ConfigStore getStore() {
        return INSTANCE;
    }

    public static ConfigStore preferences() {
        return INSTANCE;
    }

    public static ConfigStore getPreferences() {
        return INSTANCE;
    }

    public static ConfigStore sharedPreferences() {
        return INSTANCE;
    }

    public static ConfigStore getPrefs() {
        return INSTANCE;
    }

    public static ConfigStore getEditor() {
        return INSTANCE;
    }
}
