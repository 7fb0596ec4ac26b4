/*
 * App-wide settings kept in the netdisk_app_config preferences file through PreferencesConfig. One
 * eagerly created instance is shared, and the field and every static getter return it. Writes made
 * through any of them go into the same pending buffer and reach disk only on commit.
 */
package com.baidu.netdisk.config;

/**
 * 应用级配置 (与账号无关的开关、时间戳、缓存的服务端值等).
 */
public class AppConfig extends PreferencesConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * 部分调用方以字段方式读取同一实例.
     */
    public static final AppConfig sharedPreferences = INSTANCE;

    private AppConfig() {
        super("netdisk_app_config");
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    // 调用方以这些名字取同一实例.
    public static AppConfig getPreferences() {
        return INSTANCE;
    }

    public static AppConfig preferences() {
        return INSTANCE;
    }

    public static AppConfig getPrefs() {
        return INSTANCE;
    }

    public static AppConfig getDefaultPreferences() {
        return INSTANCE;
    }

    public static AppConfig sharedPrefs() {
        return INSTANCE;
    }

    public static AppConfig getPrefEditor() {
        return INSTANCE;
    }
}
