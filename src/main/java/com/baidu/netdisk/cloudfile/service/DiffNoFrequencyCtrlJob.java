/*
 * Job that runs a CloudDiffJob built from the same context, receiver, account values, bizId, from,
 * start time and scheduler that it was given. It only carries these values; the diff itself
 * happens in CloudDiffJob.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.os.ResultReceiver;

import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.statistics.BaseReportJob;

/**
 * 不做频控的diff：不看上次diff的时间，直接从保存的游标发起 diff（与 DiffJob 跳过频控后相同）。
 */
public class DiffNoFrequencyCtrlJob extends BaseReportJob {

    private final Context context;

    private final ResultReceiver resultReceiver;

    private final String bduss;

    private final String mUid;

    private final String bizId;

    private final String from;

    private final long beginTime;

    private final JobExecutor mPriorityScheduler;

    public DiffNoFrequencyCtrlJob(Context context, ResultReceiver resultReceiver, String bduss, String uid,
                                  String bizId, String from, long beginTime, JobExecutor priorityScheduler) {
        super("DiffNoFrequencyCtrlJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
        this.bizId = bizId;
        this.from = from;
        this.beginTime = beginTime;
        this.mPriorityScheduler = priorityScheduler;
    }

    @Override
    protected void performExecute() {
        // performExecute is called directly, so the diff runs on this job's thread as part of this
        // job. It is not submitted to mPriorityScheduler as a separate job.
        new CloudDiffJob(context, resultReceiver, bduss, mUid, bizId, from, beginTime, mPriorityScheduler)
                .performExecute();
    }
}
