/*
 * Base for jobs that run under an account and report through a ResultReceiver. Both constructors
 * fill the same four final fields, one from a JobServiceRequest and one from the service's intent.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.executor.job.BaseJob;

/**
 * 由服务请求（JobServiceRequest）构造的后台任务：带上请求的 context、结果回调与账号。
 */
public abstract class BaseServiceJob extends BaseJob {

    protected final Context mContext;

    protected final ResultReceiver mResultReceiver;

    protected final String bduss;

    protected final String mUid;

    /**
     * A null request throws NullPointerException here, unlike the intent constructor.
     */
    public BaseServiceJob(String name, JobServiceRequest request) {
        super(name);
        mContext = request.getContext();
        mResultReceiver = request.mResultReceiver;
        bduss = request.mBduss;
        mUid = request.mUid;
    }

    /**
     * 由服务收到的 intent 构造：账号取自 intent 的 BDUSS、UID
     */
    public BaseServiceJob(String name, Context context, Intent intent, ResultReceiver receiver) {
        super(name);
        mContext = context;
        mResultReceiver = receiver;
        // A null intent gives null account strings rather than an exception; the receiver comes
        // from the argument, not from the intent.
        bduss = intent == null ? null : intent.getStringExtra("com.torsavio.extra.BDUSS");
        mUid = intent == null ? null : intent.getStringExtra("com.torsavio.extra.UID");
    }
}
