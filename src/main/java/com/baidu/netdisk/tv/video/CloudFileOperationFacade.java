/*
 * Asks for cloud file metadata in process, through the same intent path the service handles. It
 * packs the evidence, the paths and a fresh result receiver into an intent and hands that intent
 * straight to a CloudFileOperationService it owns. The caller watches the receiver's LiveData for
 * the result string.
 */
package com.baidu.netdisk.tv.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class CloudFileOperationFacade implements ICloudFileOperationService {
    private final Context mContext;
    private final CloudFileOperationService cloudFileOperation;

    public CloudFileOperationFacade(Context context, JobExecutor jobExecutor) {
        super();
        this.mContext = context;
        this.cloudFileOperation = new CloudFileOperationService(jobExecutor, mContext);
    }

    @Override
    public LiveData<Result<String>> submitFileOperation(Evidence evidence, ArrayList<String> paths) {
        // The action must equal the one onHandle checks, or onHandle ignores the intent and no job
        // starts.
        Intent intent = new Intent("com.baidu.netdisk.tv.video.ACTION_GETCLOUDFILEMETA");
        // The job is expected to put its result string under com.torsavio.RESULT.
        LiveResultReceiver<String> liveResultReceiver = new LiveResultReceiver<String>() {
            @Override
            protected String getData(Bundle bundle) {
                return bundle.getString("com.torsavio.RESULT");
            }
        };
        // These keys must match the ones the service reads back in onHandle.
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__java.util.ArrayList<java.lang.String>__paths", paths);

        // Any exception while handling is swallowed, and the caller still gets the LiveData.
        try {
            cloudFileOperation.onHandle(intent);
        } catch (Exception e) {
        }
        return liveResultReceiver.asLiveData();
    }
}
