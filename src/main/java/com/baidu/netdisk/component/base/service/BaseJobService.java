/*
 * Abstract base that keeps the scheduler given at construction in a protected final field, so
 * subclasses use it and cannot replace it.
 */
package com.baidu.netdisk.component.base.service;

import com.baidu.netdisk.executor.job.JobExecutor;

/**
 * A handler of one module's intents in the background service; its jobs go to the scheduler given
 * at construction.
 */
public abstract class BaseJobService {

    protected final JobExecutor mPriorityScheduler;

    public BaseJobService(JobExecutor scheduler) {
        mPriorityScheduler = scheduler;
    }
}
