/*
 * Turns action intents into job submissions. onHandle reads the action, pulls the ResultReceiver
 * and Evidence extras, and calls classify or getTabList, each of which hands one job to the
 * JobExecutor. The receiver reaches the job only through the mResultReceiver field, so onHandle
 * must set it just before that call, and each job method clears it after queuing. Both interface
 * methods return null, so results come back only through the receiver.
 */
package com.baidu.netdisk.fileclassfication;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.fileclassfication.api.GetClassficationJob;
import com.baidu.netdisk.fileclassfication.api.GetTabListJob;
import com.baidu.netdisk.fileclassfication.response.TabInfo;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import kotlin.Unit;

public final class ClassficationService implements IClassficationService,
                                                   IHandlable<IClassficationService> {
    private final JobExecutor executor;
    private final Context mContext;

    public ClassficationService(final JobExecutor executor, final Context context) {
        this.executor = executor;
        this.mContext = context;
    }

    /**
     * Holds the receiver for the next job only. A direct call to classify or getTabList without
     * going through onHandle hands the job a null receiver.
     */
    private ResultReceiver mResultReceiver;

    @Override
    public LiveData<Result<TabInfo>> getTabList(final Evidence evidence) {
        executor.execute(new GetTabListJob(mContext, evidence, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<Unit>> classify(final Evidence evidence, final int type) {
        executor.execute(new GetClassficationJob(
            mContext, evidence, type, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(final Intent intent) {
        final String action = intent.getAction();
        // An intent without an action is ignored, and no job is queued.
        if (action == null) {
            return;
        }
        switch (action) {
        case "com.baidu.netdisk.fileclassfication.ACTION_GETCLASSFICATION": {
            try {
                // Gives the extras a class loader that can resolve ResultReceiver and Evidence
                // before they are unparceled. A loader that is already set is kept, and any
                // failure in this block is swallowed so reading the extras still goes ahead.
                ClassLoader classLoader = intent.getExtras().getClassLoader();
                if (classLoader == null) {
                    classLoader = this.getClass().getClassLoader();
                    intent.setExtrasClassLoader(classLoader);
                }
                classLoader.loadClass("android.os.ResultReceiver");
                classLoader.loadClass("com.baidu.netdisk.account.Evidence");
            } catch (final Throwable e) {}
            // The receiver is stored before classify runs, because classify reads the field and
            // then resets it to null.
            mResultReceiver = (ResultReceiver) intent.getParcelableExtra(
                    "android.os.ResultReceiverresultReceiver");
            // If the type extra is absent, the type passed on is -1.
            classify((Evidence) intent.getParcelableExtra(
                    "__com.baidu.netdisk.account.Evidence__evidence"),
                    intent.getIntExtra(
                            "__int__type",
                            -1));
        }
        break;
        case "com.baidu.netdisk.fileclassfication.ACTION_GETTABLIST": {
            try {
                // Same class-loader preparation as the classify branch, since this intent carries
                // the same receiver and Evidence extras.
                ClassLoader classLoader = intent.getExtras().getClassLoader();
                if (classLoader == null) {
                    classLoader = this.getClass().getClassLoader();
                    intent.setExtrasClassLoader(classLoader);
                }
                classLoader.loadClass("android.os.ResultReceiver");
                classLoader.loadClass("com.baidu.netdisk.account.Evidence");
            } catch (final Throwable e) {}
            mResultReceiver = (ResultReceiver) intent.getParcelableExtra(
                    "android.os.ResultReceiverresultReceiver");
            getTabList((Evidence) intent.getParcelableExtra(
                    "__com.baidu.netdisk.account.Evidence__evidence"));
        }
        break;

        default:
            break;
        }
    }
}
