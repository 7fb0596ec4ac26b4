/*
 * Queues a GetAudioMediaInfoJob on the JobExecutor, and can be reached in two ways. A direct call
 * to getAudioMediaInfo builds its own receiver and returns LiveData. onHandle instead takes a
 * ResultReceiver from an Intent, and results go to that receiver. mResultReceiver is the state the
 * two paths share. onHandle must set it immediately before calling getAudioMediaInfo, which reads
 * it to choose the receiver and then clears it.
 */
package com.baidu.netdisk.tv.audio.core.repository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo;
import com.baidu.netdisk.tv.audio.core.repository.job.GetAudioMediaInfoJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class AudioService implements IAudioService, IHandlable<IAudioService> {

    private final JobExecutor jobRunner;
    private final Context mContext;

    /**
     * Set only by onHandle, and reset to null at the end of every getAudioMediaInfo call.
     */
    private ResultReceiver mResultReceiver;

    public AudioService(JobExecutor jobRunner, Context context) {
        this.jobRunner = jobRunner;
        this.mContext = context;
    }

    @Override
    public LiveData<Result<AudioMediaInfo>> getAudioMediaInfo(Evidence evidence, String url, String taskId) {

        // The receiver stored by onHandle is passed to the job, then cleared so a later direct
        // call does not reuse it. Results arrive through that receiver, which is why null is
        // returned.
        // Called directly (no receiver stored by onHandle), the result comes back as LiveData.
        LiveResultReceiver<AudioMediaInfo> liveReceiver = null;
        ResultReceiver receiver = mResultReceiver;
        if (receiver == null) {
            liveReceiver = new LiveResultReceiver<AudioMediaInfo>() {
                @Override
                protected AudioMediaInfo getData(final Bundle bundle) {
                    bundle.setClassLoader(AudioMediaInfo.class.getClassLoader());
                    return (AudioMediaInfo) bundle.getParcelable("com.torsavio.RESULT");
                }
            };
            receiver = liveReceiver;
        }
        // The job gets whichever receiver was chosen: the one from the Intent or the new
        // LiveResultReceiver.
        jobRunner.addJob(new GetAudioMediaInfoJob(mContext, evidence, url, taskId, receiver));
        mResultReceiver = null;
        return liveReceiver == null ? null : liveReceiver.asLiveData();
    }

    @Override
    public void onHandle(Intent intent) {
        // A null action, or any action other than the one in the switch, returns without queuing a
        // job, so no receiver gets a result.
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.tv.audio.core.repository.ACTION_GETAUDIOMEDIAINFO":
                try {
                    // Makes sure the extras bundle has a class loader that can resolve
                    // ResultReceiver and Evidence before those parcelable extras are read. Any
                    // failure here, including null extras, is caught, and the reads below still
                    // run.
                    ClassLoader loader = intent.getExtras().getClassLoader();
                    if (loader == null) {
                        loader = this.getClass().getClassLoader();
                        intent.setExtrasClassLoader(loader);
                    }
                    loader.loadClass(ResultReceiver.class.getName());
                    loader.loadClass(Evidence.class.getName());
                } catch (Throwable e) {
                }
                // Stored in the field before the call because getAudioMediaInfo picks up its
                // receiver from there. If the extra is missing the field stays null, and the call
                // falls back to creating LiveData, which onHandle does not use.
                mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getAudioMediaInfo((Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__url"),
                        intent.getStringExtra("__java.lang.String__taskId"));
                break;
        }
    }
}
