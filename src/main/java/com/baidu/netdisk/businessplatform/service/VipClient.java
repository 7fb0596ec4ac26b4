/*
 * Sends a VIP card request by building an Intent with a LiveResultReceiver and the Evidence,
 * handing it in-process to a VipService it owns, and returning the receiver's LiveData for the
 * caller to observe.
 */
package com.baidu.netdisk.businessplatform.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

/**
 * VIP 相关接口入口
 *
 */
public final class VipClient implements IVip {
    private final Context mContext;
    private final VipService vipService;

    public VipClient(Context context, JobExecutor jobExecutor) {
        mContext = context;
        vipService = new VipService(jobExecutor, context);
    }

    @Override
    public LiveData<Result<Integer>> getVipCard(Evidence evidence) {
        Intent intent = new Intent("com.baidu.netdisk.businessplatform.service.ACTION_GETVIPCARD");
        LiveResultReceiver<Integer> receiver = new LiveResultReceiver<Integer>() {
            @Override
            protected Integer getData(Bundle bundle) {
                // getInt gives 0 when the result key is absent.
                return bundle.getInt("com.torsavio.RESULT");
            }
        };
        // Uses the same receiver and evidence keys as BusinessClient.
        intent.putExtra("android.os.ResultReceiverresultReceiver", receiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);

        // Any exception from dispatch is dropped and the LiveData is still returned.
        try {
            vipService.onHandle(intent);
        } catch (Exception e2) {
            // ignore
        }
        return receiver.asLiveData();
    }
}
