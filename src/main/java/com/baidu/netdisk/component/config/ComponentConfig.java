/*
 * Mutable holder of component-wide settings, with public fields and defaults.
 */
package com.baidu.netdisk.component.config;

/**
 * 组件全局配置类
 *
 */
public class ComponentConfig {

    /**是否启用统计上报*/
    public boolean enableReport = true;
    /**是否启用详细日志*/
    public boolean verboseLog = false;
    /**是否启用辅助缓存*/
    public boolean enableCache = true;
    /**是否开启严格模式*/
    public boolean strictMode = false;
    /**是否开启自增重试，默认开启*/
    public boolean autoRetry = true;
    /**接口默认渠道号*/
    public String defaultChannel = "1001";
    /**
     * Null until assigned, since no default is given.
     */
    public String[] includePaths;
    public String[] excludePaths;
}
