/*
 * Immutable bundle of caller data that BaseServiceJob's request constructor copies field by field.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.os.ResultReceiver;

/**
 * 一次服务调用交给任务的参数：上下文、结果回调和发起调用的账号
 */
public class JobServiceRequest {

    private final Context mContext;
    public final ResultReceiver mResultReceiver;
    public final String mUid;
    public final String mBduss;

    /**
     * The order here is uid then bduss, the reverse of buildIntent and checkAccountParams; both
     * are Strings, so a swap compiles unnoticed.
     */
    public JobServiceRequest(Context context, ResultReceiver resultReceiver, String uid, String bduss) {
        mContext = context;
        mResultReceiver = resultReceiver;
        mUid = uid;
        mBduss = bduss;
    }

    public Context getContext() {
        return mContext;
    }
}
