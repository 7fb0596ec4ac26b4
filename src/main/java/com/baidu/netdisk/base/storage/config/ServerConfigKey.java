/*
 * Turns a ConfigType into a storage key and reads that type's stored body from AppConfig. The
 * getter aliases all return the same string, so callers may use any of them.
 */
package com.baidu.netdisk.base.storage.config;

import com.baidu.netdisk.config.AppConfig;

/**
 * 服务端下发的各类配置. 每类配置的 JSON 正文存在 AppConfig 中, key 为 "server_config_" 加类型名
 * (如 server_config_system_limit); 没有下发过时为空串.
 */
public class ServerConfigKey {

    public enum ConfigType {
        SYSTEM_LIMIT("system_limit"),
        CLOUD_IMAGE("cloud_image"),
        SEARCH_RECOGNITION_OPERATOR_CONFIG("search_recognition_operator_config"),
        GUIDE_TIP("guide_tip"),
        LEVEL_PRIVILEGE("level_privilege"),
        VIDEO_EXPERIMENT_CONFIG("video_experiment_config"),
        VIDEO_ERRNO_MSG_CONFIG("video_errno_msg_config"),
        UBC_LOG_CONFIG("ubc_log_config");

        /**
         * This is the key suffix. Changing it points the type at a different stored entry, so a
         * body saved under the old key would no longer be found.
         */
        private final String name;

        ConfigType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static final String KEY_PREFIX = "server_config_";

    /**
     * 该类配置在 AppConfig 中的 key.
     */
    public static String getConfigKey(ConfigType type) {
        // Example: VIDEO_ERRNO_MSG_CONFIG gives server_config_video_errno_msg_config.
        return KEY_PREFIX + type.getName();
    }

    /**
     * 该类配置的 JSON 正文.
     */
    public static String getCfgConfigBodyByType(ConfigType type) {
        // AppConfig is read on every call and nothing is cached here, so a newly saved body is
        // seen at once.
        return AppConfig.getInstance().getString(getConfigKey(type), "");
    }

    // 调用方以这些名字读取同一正文.
    public static String getConfig(ConfigType type) {
        return getCfgConfigBodyByType(type);
    }

    public static String getConfigValue(ConfigType type) {
        return getCfgConfigBodyByType(type);
    }

    public static String getServerConfigString(ConfigType type) {
        return getCfgConfigBodyByType(type);
    }

    public static String getValue(ConfigType type) {
        return getCfgConfigBodyByType(type);
    }
}
