/*
 * onHandle dispatches on the intent action. For the query action it unpacks the Evidence and
 * ResultReceiver extras and passes them to queryAntiInfo, which can also be called directly. No
 * state is kept between calls, and each request gets its own job.
 */
package com.baidu.netdisk.checkaccount.logic;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.checkaccount.logic.antiinfo.QueryAntiInfoJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.IHandlable;

/**
 * Turns the anti-check intent into a background QueryAntiInfoJob; the answer goes back through the
 * intent's ResultReceiver.
 */
public final class AntiCheckService implements IHandlable<AntiCheckService> {

    private final JobExecutor jobExecutor;

    private final Context mContext;

    public AntiCheckService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    public void queryAntiInfo(Evidence evidence, ResultReceiver resultReceiver) {
        // Both arguments go into the job unchecked, so a null Evidence or receiver passes through
        // as is.
        jobExecutor.execute(new QueryAntiInfoJob(mContext, evidence, resultReceiver));
    }

    @Override
    public void onHandle(Intent extra) {
        // Intents without an action are ignored.
        String action = extra.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.checkaccount.logic.ACTION_QUERYANTIINFO": {
                // Set before any extra is read, so the Evidence Parcelable is unmarshalled with
                // this module's class loader.
                extra.setExtrasClassLoader(getClass().getClassLoader());
                // The extra keys encode the parameter type and name and must equal the sender's.
                queryAntiInfo((Evidence) extra.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        (ResultReceiver) extra.getParcelableExtra("android.os.ResultReceiverresultReceiver"));
                break;
            }
            default:
                break;
        }
    }
}
