/*
 * Gives components typed key/value reads and writes over two stores: the personal methods go to
 * AppConfig and the global ones to ConfigStore, each reached through getInstance() on every call.
 * Every method except getMispanConfig takes isSupportGlobalKey, which decides whether PRE_KEY is
 * put in front of the key before the store sees it. Each put is followed at once by a commit on
 * the same store, one commit per value. getMispanConfig reads from a third source, MispanConfig,
 * by plain key.
 */
package com.baidu.netdisk.component.external;

import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.config.MispanConfig;

public class ConfigApi {
    /**
     * Prefix used when isSupportGlobalKey is true: key "theme" becomes "EXTERNAL_PRE_theme".
     * StatisticsLogApi uses the same text for its statistics keys.
     */
    public static final String PRE_KEY = "EXTERNAL_PRE_";

    /**
     * 组件个人配置
     */

    public void personalConfigPutBoolean(String key, boolean value, boolean isSupportGlobalKey) {
        // With the flag set, key "a" resolves to "EXTERNAL_PRE_a", the same entry that a call with
        // key "EXTERNAL_PRE_a" and the flag false would write.
        if (isSupportGlobalKey) {
            AppConfig.getInstance().putBoolean(PRE_KEY + key, value);
        } else {
            AppConfig.getInstance().putBoolean(key, value);
        }
        // Commit is called before the method returns, once per put, so several puts in a row mean
        // several commits.
        AppConfig.getInstance().commit();
    }

    public void personalConfigPutInt(String key, int value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            AppConfig.getInstance().putInt(PRE_KEY + key, value);
        } else {
            AppConfig.getInstance().putInt(key, value);
        }
        AppConfig.getInstance().commit();
    }

    public void personalConfigPutFloat(String key, float value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            AppConfig.getInstance().putFloat(PRE_KEY + key, value);
        } else {
            AppConfig.getInstance().putFloat(key, value);
        }
        AppConfig.getInstance().commit();
    }

    public void personalConfigPutLong(String key, long value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            AppConfig.getInstance().putLong(PRE_KEY + key, value);
        } else {
            AppConfig.getInstance().putLong(key, value);
        }
        AppConfig.getInstance().commit();
    }

    public void personalConfigPutString(String key, String value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            AppConfig.getInstance().putString(PRE_KEY + key, value);
        } else {
            AppConfig.getInstance().putString(key, value);
        }
        AppConfig.getInstance().commit();
    }

    /**
     * A read must use the same flag as the write: a value saved with the flag true under
     * "EXTERNAL_PRE_a" is not seen by a read of "a" with the flag false.
     */
    public boolean personalConfigGetBoolean(String key, boolean defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().getBoolean(PRE_KEY + key, defaultValue);
        } else {
            return AppConfig.getInstance().getBoolean(key, defaultValue);
        }
    }

    public int personalConfigGetInt(String key, int defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().getInt(PRE_KEY + key, defaultValue);
        } else {
            return AppConfig.getInstance().getInt(key, defaultValue);
        }
    }

    public float personalConfigGetFloat(String key, float defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().getFloat(PRE_KEY + key, defaultValue);
        } else {
            return AppConfig.getInstance().getFloat(key, defaultValue);
        }
    }

    public long personalConfigGetLong(String key, long defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().getLong(PRE_KEY + key, defaultValue);
        } else {
            return AppConfig.getInstance().getLong(key, defaultValue);
        }
    }

    public String personalConfigGetString(String key, String defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().getString(PRE_KEY + key, defaultValue);
        } else {
            return AppConfig.getInstance().getString(key, defaultValue);
        }
    }

    /**
     * has resolves the key by the same rule, so with the flag true it reports on the prefixed
     * entry, not the bare key.
     */
    public boolean personalConfigHas(String key, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return AppConfig.getInstance().has(PRE_KEY + key);
        } else {
            return AppConfig.getInstance().has(key);
        }
    }

    /**
     * 组件全局配置
     */

    public void globalConfigPutBoolean(String key, boolean value, boolean isSupportGlobalKey) {
        // Same key rule as the personal methods, but the entry goes to ConfigStore, so a personal
        // and a global value under the same key live in different stores.
        if (isSupportGlobalKey) {
            ConfigStore.getInstance().putBoolean(PRE_KEY + key, value);
        } else {
            ConfigStore.getInstance().putBoolean(key, value);
        }
        // As with AppConfig, ConfigStore is committed after every single put.
        ConfigStore.getInstance().commit();
    }

    public void globalConfigPutInt(String key, int value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            ConfigStore.getInstance().putInt(PRE_KEY + key, value);
        } else {
            ConfigStore.getInstance().putInt(key, value);
        }
        ConfigStore.getInstance().commit();
    }

    public void globalConfigPutFloat(String key, float value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            ConfigStore.getInstance().putFloat(PRE_KEY + key, value);
        } else {
            ConfigStore.getInstance().putFloat(key, value);
        }
        ConfigStore.getInstance().commit();
    }

    public void globalConfigPutLong(String key, long value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            ConfigStore.getInstance().putLong(PRE_KEY + key, value);
        } else {
            ConfigStore.getInstance().putLong(key, value);
        }
        ConfigStore.getInstance().commit();
    }

    public void globalConfigPutString(String key, String value, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            ConfigStore.getInstance().putString(PRE_KEY + key, value);
        } else {
            ConfigStore.getInstance().putString(key, value);
        }
        ConfigStore.getInstance().commit();
    }

    /**
     * Global reads look only in ConfigStore; a key written through a personal put is not found
     * here.
     */
    public boolean globalConfigGetBoolean(String key, boolean defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().getBoolean(PRE_KEY + key, defaultValue);
        } else {
            return ConfigStore.getInstance().getBoolean(key, defaultValue);
        }
    }

    public int globalConfigGetInt(String key, int defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().getInt(PRE_KEY + key, defaultValue);
        } else {
            return ConfigStore.getInstance().getInt(key, defaultValue);
        }
    }

    public float globalConfigGetFloat(String key, float defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().getFloat(PRE_KEY + key, defaultValue);
        } else {
            return ConfigStore.getInstance().getFloat(key, defaultValue);
        }
    }

    public long globalConfigGetLong(String key, long defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().getLong(PRE_KEY + key, defaultValue);
        } else {
            return ConfigStore.getInstance().getLong(key, defaultValue);
        }
    }

    public String globalConfigGetString(String key, String defaultValue, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().getString(PRE_KEY + key, defaultValue);
        } else {
            return ConfigStore.getInstance().getString(key, defaultValue);
        }
    }

    /**
     * Checks ConfigStore for the resolved key, prefixed when the flag is true.
     */
    public boolean globalConfigHas(String key, boolean isSupportGlobalKey) {
        if (isSupportGlobalKey) {
            return ConfigStore.getInstance().has(PRE_KEY + key);
        } else {
            return ConfigStore.getInstance().has(key);
        }
    }

    /**
     * 获取mispan配置项
     *
     * @param key
     * @return
     */
    public String getMispanConfig(String key) {
        // Mispan values are read by the key as given, with no prefix option and no default
        // argument, and this class has no matching write.
        return MispanConfig.getInstance().getString(key);
    }
}
