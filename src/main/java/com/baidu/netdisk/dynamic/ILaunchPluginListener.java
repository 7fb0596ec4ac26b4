package com.baidu.netdisk.dynamic;

/**
 * 动态插件进出通知到业务方的接口
 * 
 */
public interface ILaunchPluginListener {

    /**
     * 下载中 带速率
     * @param pluginId 插件id
     * @param size 所有大小
     * @param offSize 完成大小
     * @param rate 速率
     */
    public void sendDownloadRate(String pluginId, long size, long offSize, long rate);

    /**
     * 插件开始
     * @param pluginId 插件id
     */
    public void sendStart(String pluginId);

    /**
     * 插件结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 失败原因 
     */
    public void sendFinish(String pluginId, int state, int failedReason);

    /**
     * 下载开始
     * @param pluginId 插件id
     */
     public void sendDownloadStart(String pluginId);

    /**
     * 下载结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 失败原因
     */
     public void sendDownloadFinish(String pluginId, int state, int failedReason);

    /**
     * 安装开始
     * @param pluginId 插件id
     */
     public void sendInstallStart(String pluginId);

    /**
     * 安装结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 结束原因
     */
     public void sendInstallFinish(String pluginId, int state, int failedReason);
	
    /**
     * 启动开始
     * @param pluginId 插件id
     */
     public void sendLaunchStart(String pluginId);

    /**
     * 启动结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 失败原因
     */
     public void sendLaunchFinish(String pluginId, int state, int failedReason);
}
