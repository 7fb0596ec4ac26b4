/*
 * Receives the Intent built by AiSubtitleClient, reads back its result receiver, evidence and
 * string arguments, and submits an AiSubtitleJob to the job executor. onHandle and
 * requestAiSubtitle share mResultReceiver: onHandle stores it, and requestAiSubtitle passes it
 * into the job and then clears it. The two must therefore run in that order for the job to get a
 * receiver. Results go back through the receiver, not through the return value.
 */
package com.baidu.netdisk.tv.subtitle;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResult;
import com.baidu.netdisk.tv.subtitle.request.AiSubtitleJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

public final class AiSubtitleService implements IAiSubtitleService, IHandlable<IAiSubtitleService> {

    private final JobExecutor jobExecutor;
    private final Context mContext;
    /**
     * Handoff slot for one receiver between onHandle and the requestAiSubtitle call that follows
     * it; cleared after each use.
     */
    private ResultReceiver mResultReceiver;

    public AiSubtitleService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        mContext = context;
    }

    /**
     * Always returns null; called directly without onHandle first, it builds the job with a null
     * receiver.
     */
    @Override
    public LiveData<Result<AiSubtitleResult>> requestAiSubtitle(Evidence evidence, String method, String fsid, String uk, String storeLang) {
        jobExecutor.execute(new AiSubtitleJob(mContext, evidence, method, fsid,  uk,  storeLang, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        // Intents with no action, or with any action other than the single case below, are
        // ignored.
        if (action == null) {
             return;
        }
        switch (action){
            case "com.baidu.netdisk.tv.subtitle.ACTION_REQUESTAISUBTITLE":
                try {
                    // Gives the extras a class loader when they have none, so the parcelables
                    // below can be read; any failure here, including a null Bundle from getExtras,
                    // is swallowed and reading goes on.
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = this.getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable e) {
                }
                // The receiver must be stored before requestAiSubtitle runs, since that call reads
                // and then clears the field.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiver" + "resultReceiver");
                com.baidu.netdisk.account.Evidence evidence = intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__" + "evidence");
                String method = intent.getStringExtra("__java.lang.String__" + "method");
                String fsid = intent.getStringExtra("__java.lang.String__" + "fsid");
                String uk = intent.getStringExtra("__java.lang.String__" + "uk");
                // The "from" extra carries the client's storeLang argument.
                String from = intent.getStringExtra("__java.lang.String__" + "from");
                requestAiSubtitle(evidence, method, fsid, uk, from);
                break;
        }

    }
}
