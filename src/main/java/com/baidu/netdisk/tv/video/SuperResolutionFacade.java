/*
 * Requests super-resolution information for a list of cloud files through the same intent path
 * that SuperResolutionService handles. It packs the evidence, the files and a receiver into an
 * ACTION_QUERYSUPERRESVIDEO intent and passes the intent straight to a service it owns. The caller
 * observes the receiver's LiveData, because the service's own method returns null.
 */
package com.baidu.netdisk.tv.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

import kotlin.Unit;

public final class SuperResolutionFacade implements ISuperResolutionService {
    private final Context mContext;
    private final SuperResolutionService superResolutionService;

    public SuperResolutionFacade(Context context, JobExecutor jobExecutor) {
        super();
        this.mContext = context;
        this.superResolutionService = new SuperResolutionService(jobExecutor, mContext);
    }

    public LiveData<Result<Unit>> querySuperResolution(Evidence evidence, ArrayList<CloudFile> files) {

        Intent intent = new Intent("com.baidu.netdisk.tv.video.ACTION_QUERYSUPERRESVIDEO");
        LiveResultReceiver<Unit> liveResultReceiver = new LiveResultReceiver<Unit>() {
            @Override
            protected Unit getData(Bundle bundle) {
                // Sets the class loader for the bundle so the result parcelable can be read under
                // com.torsavio.RESULT.
                bundle.setClassLoader(Unit.class.getClassLoader());
                // A missing entry gives null, which the cast passes through unchanged.
                Object parcelable = bundle.getParcelable("com.torsavio.RESULT");
                return (Unit)parcelable;
            }
        };

        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // The action and these keys must match what onHandle checks and reads, or no job is
        // submitted.
        intent.putExtra("__java.util.ArrayList<com.baidu.netdisk.cloudfile.io.model.CloudFile>__files", files);
        // Failures while handling are swallowed, and the LiveData is returned regardless.
        try {
            superResolutionService.onHandle(intent);
        } catch (Exception e) {
        }
        return liveResultReceiver.asLiveData();
    }
}
