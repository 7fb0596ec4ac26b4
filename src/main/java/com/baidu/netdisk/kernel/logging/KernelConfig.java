/*
 * Singleton with no state of its own; getString just looks the key up in ConfigStore.
 */
package com.baidu.netdisk.kernel.logging;

/**
 * 调试环境配置 (如上报域名), 读自调试配置文件; 非调试模式下均为 null.
 */
public class KernelConfig {

    private static final KernelConfig INSTANCE = new KernelConfig();

    public static KernelConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return ConfigStore.getInstance().getConfigValue(key);
    }
}
