/*
 * Starts the cloud-file-metadata job on the given executor, either from a direct call or from an
 * intent. onHandle checks the action, prepares the extras' class loader, reads the receiver,
 * evidence and paths, and stores the receiver in mResultReceiver. It then calls
 * submitFileOperation, which passes that stored receiver to the job and clears the field. Because
 * the receiver crosses over through a field, each onHandle and the call it makes must not
 * interleave with another request.
 */
package com.baidu.netdisk.tv.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.video.job.GetCloudFileMetaJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class CloudFileOperationService implements ICloudFileOperationService, IHandlable<ICloudFileOperationService> {
    private final Context mContext;
    private final JobExecutor jobExecutor;
    /**
     * This is non-null only between onHandle storing a receiver and submitFileOperation consuming
     * it.
     */
    private ResultReceiver mResultReceiver;

    public CloudFileOperationService(JobExecutor jobExecutor, Context context) {
        super();
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    @Override
    public LiveData<Result<String>> submitFileOperation(Evidence evidence, ArrayList<String> path) {
        LiveResultReceiver<String> liveResultReceiver = new LiveResultReceiver<String>() {
            @Override
            protected String getData(Bundle bundle) {
                return bundle.getString("com.torsavio.RESULT");
            }
        };
        // The receiver taken from the last handled intent goes to the job, so results reach
        // whoever sent that intent; a direct call gets them through the returned LiveData.
        GetCloudFileMetaJob getCloudFileMetaJob = new GetCloudFileMetaJob(mContext, evidence, path,
                mResultReceiver != null ? mResultReceiver : liveResultReceiver);
        jobExecutor.execute(getCloudFileMetaJob);
        // Cleared so that a later direct call does not send its results to an earlier intent's
        // sender.
        mResultReceiver = null;
        // For intent-started requests, this LiveData belongs to an unused receiver; the caller
        // listens on the receiver it packed.
        return liveResultReceiver.asLiveData();
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("com.baidu.netdisk.tv.video.ACTION_GETCLOUDFILEMETA")) {
            try {
                // Reading Parcelable extras needs a loader that can see the app's classes. When
                // the bundle has none, this class's loader is installed.
                ClassLoader loader = intent.getExtras().getClassLoader();
                if (loader == null) {
                    loader = this.getClass().getClassLoader();
                    intent.setExtrasClassLoader(loader);
                }

                // Loading these classes up front checks that they resolve; any failure is ignored
                // and reading goes on.
                loader.loadClass(ResultReceiver.class.getName());
                loader.loadClass(Evidence.class.getName());
            } catch (Throwable e) {
            }

            // A missing extra gives null, and submitFileOperation then falls back to its own
            // LiveResultReceiver.
            this.mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
            Evidence evidence = (Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence");
            ArrayList<String> paths = intent.getStringArrayListExtra("__java.util.ArrayList<java.lang.String>__paths");
            this.submitFileOperation(evidence, paths);
        }
    }
}
