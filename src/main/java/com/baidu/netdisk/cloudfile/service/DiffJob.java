/*
 * Decides whether a full file-list diff should run for one business tab, and runs it when it
 * should. If the last overall diff succeeded and the last diff time is within the server frequency
 * interval, it only reports code 1 to the receiver and stops. Otherwise it builds a CloudDiffJob
 * with the same credentials, bizId, "FILE_LIST" and the construction timestamp, and executes it
 * inline. The state it relies on lives in AppConfig preferences, under keys chosen by the tab type
 * that is derived from bizId.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.TimeUtils;

/**
 * <br/>下载文件列表的diff操作
 *
 */
public class DiffJob extends BaseReportJob {

    private final Context context;

    private final ResultReceiver resultReceiver;

    private final String bduss;

    private final JobExecutor mPriorityScheduler;

    private final String mUid;

    /**
     * Captured at construction rather than at execution, so the CloudDiffJob receives the time the
     * job was created, not the time it ran.
     */
    private final long mStartTime;

    private final String bizId;

    /**
     * Derived once from bizId; it selects which diff-result and last-diff-time preference keys
     * performExecute reads.
     */
    private final int businessType;

    /**
     * 构造函数.
     *
     * @param context           Context对象
     * @param bduss             百度网盘的{@code BDUSS}
     */
    public DiffJob(final Context context, final ResultReceiver resultReceiver, final String bduss,
                   String uid, String bizId, JobExecutor mPriorityScheduler) {
        super("DiffJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        mUid = uid;
        this.bizId = bizId;
        businessType = SyncKeys.getTabType(bizId);
        this.mPriorityScheduler = mPriorityScheduler;
        mStartTime = TimeUtils.getTime();
    }

    @Override
    protected void performExecute() {
        CommonDBStatisticsProvider.getStatistics().recordEvent("file_diff_job_executed", "1");

        // 判断总体Diff的结果.
        // 如果上次Diff成功了，则判断是否在时间间隔内
        // 如果上次Diff没有成功，则不需要判断是否在时间隔内，直接发送Diff请求
        if (AppConfig.getPrefs().getBoolean(SyncKeys.getDiffResultKey(businessType))) {

            // 获取上次Diff的时间
            long lastDiffTime = AppConfig.getPrefs().getLong(SyncKeys.getLastDiffTimeKey(businessType));

            long now = System.currentTimeMillis();
            // 获取当前的频率控制
            long interval = CloudFileBaseServerConfigHolder.getServerConfig().getFreqControlInterval();
            // A missing or non-positive server value falls back to 60000 ms, so the skip window is
            // never zero or negative.
            if (interval <= 0) {
                interval = 60000L;
            }

            // 上次Diff的时间不为-1，且在当前时间的频率间隔以内
            // 就不会发起请求，直接回调用户结果。
            if (lastDiffTime != -1 && now - lastDiffTime < interval) {
                // Example: last diff at 100000, now 130000, interval 60000, so 30000 < 60000 and
                // the diff is skipped. At now 170000 the gap is 70000 and the diff runs. The
                // receiver is optional, so the skip may be silent.
                if (null != resultReceiver) {
                    resultReceiver.send(1, Bundle.EMPTY);
                }
                CommonDBStatisticsProvider.getStatistics().recordEvent("file_diff_job_canceled_by_frequency", "1");
                UbcLog.logDebug("cloudfile_base",
                        "104001",
                        "DiffJob: Total diff is finished, ignore by freq control");
                return;
            }
            UbcLog.logDebug("cloudfile_base",
                    "104001",
                    "DiffJob: Total diff is finished, start with freq control");
        } else {
            UbcLog.logDebug("cloudfile_base",
                    "104001",
                    "DiffJob: Total diff not finished, start with no freq control");
        }
        Logger2.d("DiffJob", "xyz 跳过Diff 时间控制，进行diff请求");
        // Calls performExecute directly, so the diff runs on this job's thread; the scheduler is
        // only handed on to CloudDiffJob.
        new CloudDiffJob(context, resultReceiver, bduss, mUid, bizId, "FILE_LIST", mStartTime, mPriorityScheduler)
                .performExecute();
    }
}
