/*
 * Base for the dynamic plugin jobs: the name goes to the reporting base job, and the context,
 * triggering intent and result receiver are kept for subclasses to read when they run.
 */
package com.baidu.netdisk.dynamic.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.statistics.BaseReportJob;

/**
 * dynamic service job的基类
 */
public abstract class DynamicServiceJob extends BaseReportJob {
    protected final Context mContext;
    protected final Intent mIntent;
    protected final ResultReceiver resultReceiver;

    public DynamicServiceJob(String name, Context context, Intent intent, ResultReceiver resultReceiver) {
        super(name);
        this.mContext = context;
        this.mIntent = intent;
        this.resultReceiver = resultReceiver;
    }
}
