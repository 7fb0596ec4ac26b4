/*
 * Receives request Intents through onHandle, which picks a branch by action, reads the
 * ResultReceiver and arguments from the extras, and calls the matching IBusiness method. Each of
 * those methods builds a job from the Context, the Evidence and the stored receiver, queues it on
 * the JobExecutor, clears the receiver and returns null, so results reach the caller only through
 * the ResultReceiver. mResultReceiver is the state shared by the two steps: onHandle must set it
 * before the method runs, and calling a method directly gives its job a null receiver.
 */
package com.baidu.netdisk.businessplatform.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig;
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse;
import com.baidu.netdisk.businessplatform.service.privilege.GetPrivilegeGuideConfigJob;
import com.baidu.netdisk.businessplatform.service.privilege.GetVipCenterConfigJob;
import com.baidu.netdisk.businessplatform.service.privilege.VipPrivilegeNumberJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

/**
 * 业务服务：VIP中心配置、特权引导配置及VIP特权数量
 *
 */
public final class BusinessService  implements IBusiness, IHandlable<IBusiness> {

    private final JobExecutor jobExecutor;

    private final Context mContext;

    /**
     * Set by onHandle right before the matching method runs, and cleared by that method once its
     * job holds the receiver.
     */
    private ResultReceiver mResultReceiver;

    public BusinessService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    @Override
    public LiveData<Result<VipCenterConfigResponse>> getVipCenterConfig (Evidence evidence) {

        // The job takes the receiver value now, so clearing the field on the next line does not
        // affect it.
        jobExecutor.addJob(new GetVipCenterConfigJob(mContext, evidence,
                mResultReceiver));

        mResultReceiver = null;
        // The IBusiness return type is satisfied with null; the LiveData the caller sees comes
        // from the client-side receiver.
        return null;
    }

    @Override
    public LiveData<Result<Integer>> getVipPrivilegeNumber (Evidence evidence) {

        jobExecutor.addJob(new VipPrivilegeNumberJob(mContext, evidence,
                mResultReceiver));

        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<PrivilegeConfig>> getPrivilegeGuideConfig (Evidence evidence, String sceneType,
                                                                      String subSceneType,
                                                                      String requestParams) {

        // Null scene types become "" before reaching the job; requestParams is passed unchanged
        // and may be null.
        jobExecutor.addJob(new GetPrivilegeGuideConfigJob(mContext, evidence,
                sceneType != null ? sceneType : "", subSceneType != null ? subSceneType : "",
                requestParams, mResultReceiver));

        mResultReceiver = null;
        return null;
    }


    @Override
    public void onHandle (Intent intent) {
        String action = intent.getAction();
        // An Intent without an action is ignored and nothing is queued.
        if (action == null) {
            return;
        }
        // An action matching no case falls out of the switch with no job queued and the receiver
        // field unchanged.
        switch (action) {
            case "com.baidu.netdisk.businessplatform.service.ACTION_GETVIPCENTERCONFIG":
                try {
                    // When the extras carry no class loader, this class's loader is installed so
                    // ResultReceiver and Evidence can be unparcelled, and both classes are loaded
                    // first to check they resolve. Any failure, such as null extras, is swallowed
                    // and reading the extras continues.
                    ClassLoader classLoader = intent
                            .getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable ignored) {
                }
                // The key must match the one the client used; with no such extra the field becomes
                // null and the job gets no receiver.
                mResultReceiver = intent.getParcelableExtra(
                        "android.os.ResultReceiverresultReceiver");
                getVipCenterConfig(
                        (Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"));
                break;
            case "com.baidu.netdisk.businessplatform.service.ACTION_GETPRIVILEGEGUIDECONFIG":
                try {
                    ClassLoader classLoader = intent
                            .getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable ignored) {
                }
                // Same receiver handoff as above; the three strings are read with getStringExtra
                // and each may be null.
                mResultReceiver = intent.getParcelableExtra(
                        "android.os.ResultReceiverresultReceiver");
                getPrivilegeGuideConfig(
                        (Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        (String) intent.getStringExtra("__java.lang.String__sceneType"),
                        (String) intent.getStringExtra("__java.lang.String__subSceneType"),
                        (String) intent.getStringExtra("__java.lang.String__requestParams"));
                break;
            case "com.baidu.netdisk.businessplatform.service.ACTION_GETVIPPRIVILEGENUMBER":
                try {
                    ClassLoader classLoader = intent
                            .getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable ignored) {
                }
                mResultReceiver = intent.getParcelableExtra(
                        "android.os.ResultReceiverresultReceiver");
                getVipPrivilegeNumber(
                        (Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"));
                break;
        }
    }
}
