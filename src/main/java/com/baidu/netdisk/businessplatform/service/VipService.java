/*
 * Serves the get-VIP-card request that arrives as an Intent. onHandle checks the action, reads the
 * Evidence and ResultReceiver extras and calls getVipCard, which queues a GetVipCardJob on the
 * JobExecutor. The receiver travels from onHandle to getVipCard through the mResultReceiver field,
 * so those two steps must run back to back on one thread. getVipCard returns null, so the result
 * reaches the caller only through the receiver.
 */
package com.baidu.netdisk.businessplatform.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.businessplatform.service.privilege.GetVipCardJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

/**
 * VIP 服务：查询会员卡（与 BusinessService 同一方式，结果经 ResultReceiver 返回）
 */
public final class VipService implements IVip, IHandlable<IVip> {

    private final JobExecutor jobExecutor;

    private final Context mContext;

    /** Set by onHandle just before the call, cleared after the job is queued. */
    private ResultReceiver mResultReceiver;

    public VipService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    @Override
    public LiveData<Result<Integer>> getVipCard(Evidence evidence) {
        jobExecutor.addJob(new GetVipCardJob(mContext, evidence, mResultReceiver));
        // Clearing the field keeps one intent's receiver from being reused by a later direct call.
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        if (!"com.baidu.netdisk.businessplatform.service.ACTION_GETVIPCARD".equals(action)) {
            return;
        }
        try {
            // The class loader is set so the Parcelable extras unmarshal with this module's
            // classes. The catch absorbs any failure here, including a missing extras bundle, and
            // reading goes on regardless.
            ClassLoader classLoader = intent.getExtras().getClassLoader();
            if (classLoader == null) {
                classLoader = getClass().getClassLoader();
                intent.setExtrasClassLoader(classLoader);
            }
            classLoader.loadClass(ResultReceiver.class.getName());
            classLoader.loadClass(Evidence.class.getName());
        } catch (Throwable ignored) {
        }
        mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
        getVipCard((Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"));
    }
}
