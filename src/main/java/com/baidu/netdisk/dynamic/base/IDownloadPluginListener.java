/*
 * Download callbacks: one final onFinish per plugin, and progress reports with bytes done, total
 * size and rate.
 */
package com.baidu.netdisk.dynamic.base;

/**
 * 插件下载的结果与进度回调；status 0 为成功，否则 failedReason 为失败原因
 */
public interface IDownloadPluginListener {

    void onFinish(String pluginId, int status, int failedReason);

    void onProgress(String pluginId, long downloadSize, long size, long rate);
}
