/*
 * Serves metadata requests for cloud files that arrive as intents. onHandle unpacks a
 * ResultReceiver, an Evidence and a list of paths from the extras, and stores the receiver in a
 * field. It then calls loadCloudFileMeta, which submits a GetCloudFileMetaJob carrying that
 * receiver and then clears the field. Because the receiver passes through shared state, it has to
 * be stored before loadCloudFileMeta runs. The method returns null instead of LiveData, so results
 * reach the caller only through the receiver.
 */
package com.baidu.netdisk.tv.audio.audiofile;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.audio.audiofile.metadata.GetCloudFileMetaJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class CloudFileOperationService implements ICloudFileOperationService, IHandlable<ICloudFileOperationService> {
    private Context mContext;
    private JobExecutor mJobExecutor;
    private ResultReceiver mResultReceiver;

    public LiveData<Result<String>> loadCloudFileMeta(Evidence evidence, ArrayList<String> paths) {
        mJobExecutor.submit(new GetCloudFileMetaJob(mContext, evidence, paths, this.mResultReceiver));
        // Cleared after the job has captured it, so a later call cannot hand the same receiver to
        // a second job.
        this.mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        // Intents without an action are ignored.
        String string = intent.getAction();
        if (string == null) {
            return;
        }
        switch(string) {
            case "com.baidu.netdisk.tv.audio.audiofile.ACTION_GETCLOUDFILEMETA": {
                try {
                    // The extras need a class loader that can resolve ResultReceiver and Evidence
                    // before the parcelables are read. Any failure here is swallowed, including a
                    // missing extras Bundle, and reading the extras then goes ahead anyway.
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = this.getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable ignored) {

                }
                // Must come before the loadCloudFileMeta call below, which reads this field.
                this.mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                this.loadCloudFileMeta((Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringArrayListExtra("__java.util.ArrayList<java.lang.String>__paths"));
                break;
            }
        }
    }

}
