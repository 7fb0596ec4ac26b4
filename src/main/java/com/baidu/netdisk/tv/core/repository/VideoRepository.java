/*
 * Requests video media info by packing the evidence, url, task id and a LiveResultReceiver into an
 * Intent and passing it straight to an in-process VideoService through onHandle. The caller gets
 * the receiver's LiveData, which is filled from the parcelable stored under the result key when a
 * result is sent to the receiver.
 */
package com.baidu.netdisk.tv.core.repository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.core.model.VideoMediaInfo;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class VideoRepository implements IVideoService {

    private final Context mContext;
    private final VideoService videoService;

    public VideoRepository(Context context,
                           JobExecutor executor) {
        this.mContext = context;
        // The service shares this repository's executor and context, so its jobs run on the same
        // executor.
        this.videoService = new VideoService(executor, this.mContext);
    }

    @Override
    public LiveData<Result<VideoMediaInfo>> fetchVideoMediaInfo(Evidence evidence, String str, String id) {
        Intent intent = new Intent("com.baidu.netdisk.tv.core.repository.ACTION_GETVIDEOMEDIAINFO");
        LiveResultReceiver<VideoMediaInfo> liveResultReceiver = new LiveResultReceiver<VideoMediaInfo>() {
            @Override
            protected VideoMediaInfo getData(Bundle resultData) {
                // The bundle needs a class loader that can see VideoMediaInfo before getParcelable
                // can unparcel it.
                resultData.setClassLoader(VideoMediaInfo.class.getClassLoader());
                return resultData.getParcelable("com.torsavio.RESULT");
            }
        };
        // These keys and the action string must match what VideoService.onHandle reads. With any
        // other action, onHandle returns without starting a job.
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__java.lang.String__url", str);
        intent.putExtra("__java.lang.String__taskId", id);
        try {
            // Any exception from onHandle is dropped here. The caller still receives the LiveData,
            // which gets a value only if the receiver is sent one.
            videoService.onHandle(intent);
        } catch (Exception exception) {
        }
        // The receiver's LiveData is returned because VideoService.fetchVideoMediaInfo itself
        // returns null.
        return liveResultReceiver.asLiveData();
    }

}
