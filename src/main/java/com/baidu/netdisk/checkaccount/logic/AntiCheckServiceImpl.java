/*
 * Turns an account-evidence check into an observable result. checkLogout puts the evidence and a
 * LiveData-backed result receiver into an Intent and passes it straight to onHandle of an
 * AntiCheckService built from the same executor and context, without sending it through the
 * system. The caller then watches the returned LiveData for the boolean.
 */
package com.baidu.netdisk.checkaccount.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class AntiCheckServiceImpl implements IAntiCheckService {

    private final Context mContext;

    private final AntiCheckService antiCheckService;

    public AntiCheckServiceImpl(Context context, JobExecutor jobExecutor) {
        mContext = context;
        antiCheckService = new AntiCheckService(jobExecutor,mContext);
    }

    @Override
    public LiveData<Result<Boolean>> checkLogout(Evidence evidence) {
        final Intent intent = new Intent("com.baidu.netdisk.checkaccount.logic.ACTION_QUERYANTIINFO");
        LiveResultReceiver<Boolean> resultReceiver =
                new LiveResultReceiver<Boolean>() {
            @Override
            protected Boolean getData(Bundle resultData) {
                // Reads the boolean stored under the result key; by Bundle.getBoolean, a missing
                // key yields false.
                return resultData.getBoolean("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver",resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence",evidence);
        // Any exception from onHandle is discarded and the receiver's LiveData is still returned,
        // so a failure here is not reported to the caller.
        try {
            antiCheckService.onHandle(intent);
        } catch (Exception ignored) {
        }
        return resultReceiver.asLiveData();
    }

}
