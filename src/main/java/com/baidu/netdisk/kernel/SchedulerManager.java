package com.baidu.netdisk.kernel;

import com.baidu.netdisk.executor.job.BaseJob;
import com.baidu.netdisk.executor.job.JobExecutor;

/**
 * 应用的后台任务调度: 持有一个任务执行器.
 */
public class SchedulerManager {

    private final JobExecutor mJobExecutor = new JobExecutor("SchedulerManager");

    public JobExecutor getJobExecutor() {
        return mJobExecutor;
    }

    public void addJob(BaseJob job) {
        mJobExecutor.addJob(job);
    }

    public void submit(BaseJob job) {
        mJobExecutor.submit(job);
    }
}
