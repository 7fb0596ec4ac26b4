/*
 * Module settings kept in netdisk_config_manager. They are read with a typed get that picks the
 * getter from the default's type and written with a put that starts an async commit every time.
 * MemoryConfig is a separate process-local map with the same get and put shape that never touches
 * disk.
 */
package com.baidu.netdisk.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放等模块的持久配置, 按值的类型存取; getMemoryConfig 给出只在本进程内存中的配置.
 */
public class ConfigManager extends PreferencesConfig {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private static final MemoryConfig MEMORY_CONFIG = new MemoryConfig();

    private ConfigManager() {
        super("netdisk_config_manager");
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager getPreferences() {
        return INSTANCE;
    }

    public static MemoryConfig getMemoryConfig() {
        return MEMORY_CONFIG;
    }

    public static MemoryConfig memoryConfig() {
        return MEMORY_CONFIG;
    }

    /**
     * 读出 key 的值, 类型随默认值; 没有值时返回默认值.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // An absent key returns the default unchanged, including a null default.
        if (!has(key)) {
            return defaultValue;
        }
        // The default's runtime type picks the reader. For example, get("n", 5) on a stored "7"
        // returns 7 through getInt's string parse, while a stored true returns 5.
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defaultValue));
        }
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, (Integer) defaultValue));
        }
        if (defaultValue instanceof Long) {
            return (T) Long.valueOf(getLong(key, (Long) defaultValue));
        }
        if (defaultValue instanceof Float) {
            return (T) Float.valueOf(getFloat(key, (Float) defaultValue));
        }
        // A default of any other type, or null, reads the value as a string.
        return (T) getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    /**
     * 写入并异步提交.
     */
    @Override
    public void put(String key, Object value) {
        super.put(key, value);
        // The typed setters of PreferencesConfig also call put, so they write at once as well and
        // callers need no commit.
        asyncCommit();
    }

    /**
     * 只在内存中的配置, 进程结束即失效.
     */
    public static class MemoryConfig {

        private final ConcurrentHashMap<String, Object> mValues = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(String key, T defaultValue) {
            Object value = mValues.get(key);
            return value == null ? defaultValue : (T) value;
        }

        public void put(String key, Object value) {
            // ConcurrentHashMap rejects null values, so a null put removes the key and get then
            // falls back to its default.
            if (value == null) {
                mValues.remove(key);
            } else {
                mValues.put(key, value);
            }
        }
    }
}
