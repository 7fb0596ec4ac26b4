/*
 * Submits the super-resolution query job for a list of cloud files. onHandle accepts only
 * ACTION_QUERYSUPERRESVIDEO intents, prepares the extras' class loader, reads the receiver,
 * evidence and files, and keeps the receiver in mResultReceiver. It then calls
 * querySuperResolution, which gives that receiver to QuerySuperResolutionJob, submits the job and
 * clears the field. Results reach the sender only through that receiver.
 */
package com.baidu.netdisk.tv.video;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.video.job.QuerySuperResolutionJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

import kotlin.Unit;

public final class SuperResolutionService implements ISuperResolutionService, IHandlable<ISuperResolutionService> {
    private final Context mContext;
    private final JobExecutor jobExecutor;
    /**
     * This is a one-shot hand-off from onHandle to querySuperResolution, so requests must not
     * interleave.
     */
    private ResultReceiver mResultReceiver;

    public SuperResolutionService(JobExecutor jobExecutor, Context context) {
        super();
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    public LiveData<Result<Unit>> querySuperResolution(Evidence evidence, ArrayList<CloudFile> files) {
        // A direct call made without onHandle gives the job a null receiver.
        QuerySuperResolutionJob querySuperResolutionJob = new QuerySuperResolutionJob(mContext, evidence, files, mResultReceiver);
        jobExecutor.submit(querySuperResolutionJob);
        // Cleared so that the next request does not reuse this sender's receiver.
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("com.baidu.netdisk.tv.video.ACTION_QUERYSUPERRESVIDEO")) {
            try {
                ClassLoader loader = intent.getExtras().getClassLoader();
                if (loader == null) {
                    loader = this.getClass().getClassLoader();
                    intent.setExtrasClassLoader(loader);
                }

                // These classes must resolve through the loader before the extras are read; a
                // failure here is ignored.
                loader.loadClass(CloudFile.class.getName());
                loader.loadClass(ResultReceiver.class.getName());
                loader.loadClass(Evidence.class.getName());
            } catch (Throwable e) {
            }

            this.mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
            Evidence evidence = (Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence");
            ArrayList parcelables = intent.getParcelableArrayListExtra("__java.util.ArrayList<com.baidu.netdisk.cloudfile.io.model.CloudFile>__files");
            // The untyped list is copied into a typed one. Each element is cast to CloudFile, so
            // an element of another type throws ClassCastException.
            ArrayList<CloudFile> files = new ArrayList<>(parcelables.size());

            for (Parcelable p : (ArrayList<Parcelable>) parcelables) {
                CloudFile file = (CloudFile) p;
                files.add(file);
            }

            this.querySuperResolution(evidence, files);
        }
    }
}
