/*
 * Callback for the outcome of a server upload, telling whether the record should be deleted.
 */
package com.baidu.netdisk.tv.recent.report.service.operation;

/**
 * 上传服务器结果监听器
 */
public interface IReportToServerListener {

    void onReportResult(boolean isNeedDelete);
}
