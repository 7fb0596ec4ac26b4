/*
 * The install counterpart of IDownloadPluginListener.onFinish, with no progress callback.
 */
package com.baidu.netdisk.dynamic.base;

/**
 * 插件安装的结果回调；status 0 为成功，否则 failedReason 为失败原因
 */
public interface IInstallPluginListener {

    void onFinish(String pluginId, int status, int failedReason);
}
