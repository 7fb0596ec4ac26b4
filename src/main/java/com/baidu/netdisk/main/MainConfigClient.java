/*
 * Starts the main-config job in-process by packing the receiver, evidence and parameters into an
 * Intent and passing it straight to its own MainConfigService's onHandle, then hands back the
 * receiver's LiveData for the Boolean result.
 */
package com.baidu.netdisk.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class MainConfigClient implements IMainConfigService {

    private final Context mContext;
    private final MainConfigService mainConfigService;

    public MainConfigClient(Context mContext, JobExecutor jobExecutor) {
        this.mContext = mContext;
        this.mainConfigService = new MainConfigService(jobExecutor, mContext);
    }

    @Override
    public LiveData<Result<Boolean>> startMainConfig(Evidence accountEvidence, AmisParms amisParms) {
        // The action string selects the main-config branch of onHandle's switch.
        Intent intent = new Intent("com.baidu.netdisk.main.ACTION_MAINCONFIG");
        // The job's result Boolean is read from the com.torsavio.RESULT key of the reply bundle.
        LiveResultReceiver<Boolean> resultReceiver = new LiveResultReceiver<Boolean>() {

            @Override
            protected Boolean getData(Bundle bundle) {
                return bundle.getBoolean("com.torsavio.RESULT");
            }
        };

        // These extra keys must match the ones MainConfigService.onHandle reads; renaming either
        // side leaves the service with null values.
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", accountEvidence);
        intent.putExtra("__com.baidu.netdisk.main.AmisParms__params", amisParms);

        // A failure during dispatch is swallowed, and the caller still gets the receiver's
        // LiveData.
        try {
            mainConfigService.onHandle(intent);
        } catch (Exception e) {
            // noop
        }

        return resultReceiver.asLiveData();
    }

}
