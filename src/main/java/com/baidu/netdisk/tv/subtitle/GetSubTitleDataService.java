/*
 * Unpacks the Intent from GetSubTitleDataClient and submits a SubTitleDataJob with the evidence,
 * server path and result receiver to the job executor. onHandle stores the receiver in
 * mResultReceiver and then calls getSubTitleList, which passes it into the job and clears it.
 * Results reach the caller only through that receiver.
 */
package com.baidu.netdisk.tv.subtitle;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.core.model.SubTitleInfo;
import com.baidu.netdisk.tv.subtitle.request.SubTitleDataJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class GetSubTitleDataService implements IGetSubTitleDataService, IHandlable<IGetSubTitleDataService> {

    private final JobExecutor jobExecutor;
    private final Context mContext;
    /**
     * Holds the receiver only between onHandle and its getSubTitleList call.
     */
    private ResultReceiver mResultReceiver;

    public GetSubTitleDataService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        mContext = context;
    }

    /**
     * Returns null; called on its own, without onHandle, the job is built with a null receiver.
     */
    @Override
    public LiveData<Result<ArrayList<SubTitleInfo>>> getSubTitleList(Evidence evidence, String serverPath) {
        jobExecutor.execute(new SubTitleDataJob(mContext, evidence, serverPath, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        // A null action, or any action other than the one case below, does nothing.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.tv.subtitle.ACTION_GETSUBTITLEDATA":
                try {
                    // Ensures the extras have a class loader before parcelables are read; any
                    // error here, such as getExtras returning null, is swallowed.
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = this.getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable e) {
                }
                // Stored before getSubTitleList, which consumes and clears it.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiver" + "resultReceiver");
                com.baidu.netdisk.account.Evidence evidence = intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__" + "evidence");
                String serverPath = intent.getStringExtra("__java.lang.String__" + "serverPath");
                getSubTitleList(evidence, serverPath);
                break;
        }
    }
}
