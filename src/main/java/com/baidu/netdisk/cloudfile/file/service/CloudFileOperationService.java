package com.baidu.netdisk.cloudfile.file.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.cloudfile.file.service.job.CloudFileMetaJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

/**
 * 从云端获取服务端元数据
 *
 */
public final class CloudFileOperationService implements ICloudFileOperationService, IHandlable<ICloudFileOperationService> {

    private final JobExecutor executor;
    private final Context mContext;
    private ResultReceiver mResultReceiver;

    public CloudFileOperationService(JobExecutor executor, Context mContext) {
        this.executor = executor;
        this.mContext = mContext;
    }

    /**
     * 获取文件的服务端元数据，结果通过 ResultReceiver 返回
     *
     * @param evidence    当前登录验证
     * @param cloudfiles 文件服务端路径
     * @return 未经 onHandle 的调用由它收到结果，经 onHandle 的调用结果只送往 intent 带来的 ResultReceiver
     */
    @Override
    public LiveData<Result<String>> requestOperation(Evidence evidence, ArrayList<String> cloudfiles) {
        LiveResultReceiver<String> liveResultReceiver = new LiveResultReceiver<String>() {
            @Override
            protected String getData(Bundle bundle) {
                return bundle.getString("com.torsavio.RESULT");
            }
        };
        // The receiver captured by onHandle is handed to the job, then cleared so a later direct
        // call does not reuse a stale receiver; a call not preceded by onHandle passes the
        // returned LiveData's receiver instead.
        executor.execute(new CloudFileMetaJob(mContext, evidence, cloudfiles,
                mResultReceiver != null ? mResultReceiver : liveResultReceiver));
        mResultReceiver = null;
        return liveResultReceiver.asLiveData();
    }

    @Override
    public void onHandle(Intent intent) {

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {

             /*
             * 获取云端文件元数据
             */
            case "com.baidu.netdisk.cloudfile.file.service.ACTION_GETCLOUDFILEMETA":
                // ensure args classes are loaded correctly
                try {
                    ClassLoader loader = intent.getExtras().getClassLoader();
                    if (loader == null) {
                        loader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(loader);
                    }
                    loader.loadClass(ResultReceiver.class.getName());
                    loader.loadClass(Evidence.class.getName());
                } catch (Throwable t) {
                    // ignore
                }

                // Extra keys must match the strings the sender uses; a missing key yields null and
                // the job still runs.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                Evidence evidence = intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence");
                ArrayList<String> cloudfiles =
                        intent.getStringArrayListExtra("__java.util.ArrayList<java.lang.String>__paths");
                requestOperation(evidence, cloudfiles);
                break;

            default:
        }
    }
}
