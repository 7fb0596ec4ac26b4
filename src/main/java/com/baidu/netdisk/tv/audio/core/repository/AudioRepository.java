/*
 * Packs a media-info request into an Intent and hands it straight to an in-process AudioService.
 * The caller gets LiveData that is fed by a result receiver. The action string and the extra keys
 * set here must match exactly what AudioService.onHandle reads. Otherwise the request is ignored,
 * or it arrives with null arguments.
 */
package com.baidu.netdisk.tv.audio.core.repository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class AudioRepository implements IAudioService {

    private final Context mContext;
    private final AudioService audioService;

    public AudioRepository(Context context, JobExecutor jobRunner) {
        this.mContext = context;
        audioService = new AudioService(jobRunner, mContext);
    }

    @Override
    public LiveData<Result<AudioMediaInfo>> getAudioMediaInfo(Evidence evidence, String url, String taskId) {
        Intent intent = new Intent("com.baidu.netdisk.tv.audio.core.repository.ACTION_GETAUDIOMEDIAINFO");
        LiveResultReceiver<AudioMediaInfo> resultReceiver = new LiveResultReceiver<AudioMediaInfo>() {
            @Override
            protected AudioMediaInfo getData(Bundle bundle) {
                // The bundle needs the AudioMediaInfo class loader before the "com.torsavio.RESULT"
                // parcelable can be read.
                bundle.setClassLoader(AudioMediaInfo.class.getClassLoader());
                return bundle.getParcelable("com.torsavio.RESULT");
            }
        };
        // Because this receiver is present, AudioService hands it to the job and returns null. The
        // LiveData built from it below is the caller's only view of the result.
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__java.lang.String__url", url);
        intent.putExtra("__java.lang.String__taskId", taskId);
        // Any exception from onHandle is dropped, and the LiveData is still returned.
        try {
            audioService.onHandle(intent);
        } catch (Exception e) {
        }
        return resultReceiver.asLiveData();
    }
}
