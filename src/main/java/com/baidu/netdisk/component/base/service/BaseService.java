package com.baidu.netdisk.component.base.service;

import android.content.Context;

import com.baidu.netdisk.executor.job.JobExecutor;

/**
 * A service living in the app's background service, reached by name through IServiceBinder; it runs
 * its work on the given executor.
 */
public abstract class BaseService {

    protected final JobExecutor mExecutor;

    protected final Context mContext;

    public BaseService(JobExecutor executor, Context context) {
        mExecutor = executor;
        mContext = context;
    }
}
