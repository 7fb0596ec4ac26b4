/*
 * Runs account config jobs on a JobExecutor and takes requests either as Intents through onHandle
 * or as direct calls. onHandle picks a branch by action, unpacks the extras and calls the matching
 * start method. The receiver travels between them in mResultReceiver, which onHandle sets and each
 * start method reads once and clears. Results reach callers only through that receiver, so both
 * start methods return null.
 */
package com.baidu.netdisk.main;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.main.config.MainConfigJob;
import com.baidu.netdisk.main.config.PersonalConfigJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class MainConfigService implements IMainConfigService, IHandlable<IMainConfigService> {

    private final JobExecutor jobExecutor;
    private final Context mContext;
    /**
     * Holds a receiver only from onHandle storing it until the next start call; clearing it after
     * submit keeps a later direct call from reusing an old receiver.
     */
    private ResultReceiver mResultReceiver;

    public MainConfigService(JobExecutor jobExecutor, Context mContext) {
        this.jobExecutor = jobExecutor;
        this.mContext = mContext;
    }

    @Override
    public LiveData<Result<Boolean>> startMainConfig(Evidence accountEvidence, AmisParms amisParms) {
        // The job takes the receiver from the last onHandle; a direct call without onHandle passes
        // a receiver that ignores results.
        jobExecutor.submit(new MainConfigJob(mContext, accountEvidence, amisParms,
                mResultReceiver != null ? mResultReceiver : new ResultReceiver(null)));
        mResultReceiver = null;
        return null;
    }

    public LiveData<Result<Boolean>> startPersonalConfig(Evidence accountEvidence, String mode, ArrayList<String> updateToolsKey, AmisParms amisParms) {
        // The stored receiver is passed as is, so it is null when no onHandle set one.
        jobExecutor.submit(new PersonalConfigJob(mContext, accountEvidence, mode, updateToolsKey, amisParms, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        // A null or unrecognised action does nothing.
        if (action != null) {
            switch (action) {
                case "com.baidu.netdisk.main.ACTION_MAINCONFIG":
                    {
                        try {
                            // When the extras have no class loader, this class's loader is
                            // installed so the Parcelable extras can be unmarshalled, and the
                            // three classes are loaded up front. Null extras or a failed load is
                            // swallowed, and reading continues.
                            ClassLoader loader = intent.getExtras().getClassLoader();
                            if (loader == null) {
                                loader = getClass().getClassLoader();
                                intent.setExtrasClassLoader(loader);
                            }
                            loader.loadClass(AmisParms.class.getName());
                            loader.loadClass(ResultReceiver.class.getName());
                            loader.loadClass(Evidence.class.getName());
                        } catch (Throwable e) {
                            // noop
                        }

                        // Missing extras come back as null and are passed on to the job unchanged.
                        mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                        Evidence accountEvidence = intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence");
                        AmisParms amisParms = intent.getParcelableExtra("__com.baidu.netdisk.main.AmisParms__params");
                        // startMainConfig consumes and clears mResultReceiver right after this
                        // call.
                        startMainConfig(accountEvidence, amisParms);
                    }
                    break;
                case "com.baidu.netdisk.main.ACTION_PERSONALCONFIG":
                    {
                        try {
                            // Same loader preparation as the main-config branch.
                            ClassLoader loader = intent.getExtras().getClassLoader();
                            if (loader == null) {
                                loader = getClass().getClassLoader();
                                intent.setExtrasClassLoader(loader);
                            }
                            loader.loadClass(AmisParms.class.getName());
                            loader.loadClass(ResultReceiver.class.getName());
                            loader.loadClass(Evidence.class.getName());
                        } catch (Throwable e) {
                            // noop
                        }

                        mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                        Evidence accountEvidence = intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence");
                        // The sender must write the mode string and the tool-key list under
                        // exactly these keys; absent ones arrive as null.
                        String mode = intent.getStringExtra("__java.lang.String__mode");
                        ArrayList<String> updateToolsKey = intent.getStringArrayListExtra("__java.util.ArrayList<java.lang.String>__updateToolsKey");
                        AmisParms amisParms = intent.getParcelableExtra("__com.baidu.netdisk.main.AmisParms__params");
                        startPersonalConfig(accountEvidence, mode, updateToolsKey, amisParms);
                    }
                    break;
            }
        }
    }
}
