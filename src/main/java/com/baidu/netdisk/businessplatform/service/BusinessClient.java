/*
 * Implements IBusiness by packing each request into an Intent and handing it straight to a
 * BusinessService owned by this client, in the same process. Every method attaches a
 * LiveResultReceiver that unpacks the "com.torsavio.RESULT" entry from the result Bundle. It adds
 * the Evidence and any string arguments under keys that BusinessService.onHandle reads back, then
 * returns the receiver's LiveData, which carries whatever the receiver is later sent.
 */
package com.baidu.netdisk.businessplatform.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig;
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class BusinessClient implements IBusiness {

    private final Context mContext;

    /**
     * Built in the constructor with the same Context and JobExecutor, so each client has its own
     * service instance.
     */
    private final BusinessService businessService;

    public BusinessClient (Context context, JobExecutor jobExecutor) {
        this.mContext = context;
        businessService = new BusinessService(jobExecutor, context);
    }

    @Override
    public LiveData<Result<VipCenterConfigResponse>> getVipCenterConfig (Evidence evidence) {
        // The action string chooses the branch in BusinessService.onHandle and must equal the case
        // label there exactly.
        Intent intent = new Intent("com.baidu.netdisk.businessplatform.service.ACTION_GETVIPCENTERCONFIG");
        LiveResultReceiver<VipCenterConfigResponse> resultReceiver = new LiveResultReceiver<VipCenterConfigResponse>() {
            @Override
            protected VipCenterConfigResponse getData (Bundle bundle) {
                // Setting the loader lets getParcelable find the VipCenterConfigResponse class
                // when it rebuilds the object from the Bundle.
                bundle.setClassLoader(VipCenterConfigResponse.class.getClassLoader());
                return (VipCenterConfigResponse) bundle
                        .getParcelable("com.torsavio.RESULT");
            }
        };
        // Extra keys are a contract with BusinessService.onHandle: a mismatch leaves it with a
        // null receiver or null Evidence.
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // onHandle only queues a job and returns. Any exception here is dropped and the LiveData
        // is still returned, so the caller gets no error through it from this step.
        try {
            businessService.onHandle(intent);
        } catch (Exception e) {
            // ignore
        }
        return resultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<Integer>> getVipPrivilegeNumber (Evidence evidence) {
        Intent intent = new Intent("com.baidu.netdisk.businessplatform.service.ACTION_GETVIPPRIVILEGENUMBER");
        LiveResultReceiver<Integer> resultReceiver = new LiveResultReceiver<Integer>() {
            @Override
            protected Integer getData (Bundle bundle) {
                // Bundle.getInt returns 0 when the key is absent, so a missing result reads as 0.
                return (Integer)bundle.getInt("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        try {
            businessService.onHandle(intent);
        } catch (Exception e) {
            // ignore
        }
        return resultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<PrivilegeConfig>> getPrivilegeGuideConfig (Evidence evidence, String sceneType,
                                                                      String subSceneType,
                                                                      String requestParams) {
        Intent intent = new Intent("com.baidu.netdisk.businessplatform.service.ACTION_GETPRIVILEGEGUIDECONFIG");
        LiveResultReceiver<PrivilegeConfig> resultReceiver = new LiveResultReceiver<PrivilegeConfig>() {
            @Override
            protected PrivilegeConfig getData (Bundle bundle) {
                bundle.setClassLoader(PrivilegeConfig.class.getClassLoader());
                return (PrivilegeConfig) bundle
                        .getParcelable("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // Null sceneType and subSceneType are passed as is; BusinessService swaps them for ""
        // before building the job, while requestParams may stay null.
        intent.putExtra("__java.lang.String__sceneType", sceneType);
        intent.putExtra("__java.lang.String__subSceneType", subSceneType);
        intent.putExtra("__java.lang.String__requestParams", requestParams);
        try {
            businessService.onHandle(intent);
        } catch (Exception e) {
            // ignore
        }
        return resultReceiver.asLiveData();
    }
}
