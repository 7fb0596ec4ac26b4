/*
 * Gives callers LiveData for three preview tasks by packing each request into an Intent and
 * handing it straight to an in-process VideoPreviewService through onHandle, not to a system
 * service. Each method builds a LiveResultReceiver, puts it in the Intent next to the arguments,
 * dispatches, and returns the receiver's LiveData at once. The result comes back only through that
 * receiver, whose getData reads the "com.torsavio.RESULT" entry from the result Bundle. Action
 * strings and extra keys must match the ones VideoPreviewService.onHandle reads, or the request is
 * dropped or its arguments arrive as null.
 */
package com.baidu.netdisk.tv.preview.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo;
import com.baidu.netdisk.tv.preview.data.VideoImageInfo;
import com.baidu.netdisk.tv.preview.data.VideoPreview;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

/**
 *
 *客户端发起任务请求
 *
 **/
public final class VideoPreviewClient implements IVideoPreviewService {


    private final Context mContext;

    private final VideoPreviewService videoPreviewService;

    public VideoPreviewClient(@NonNull Context context, @NonNull final JobExecutor jobExecutor){
        this.mContext = context;
        // Each client owns its own service, which shares the given executor and keeps a
        // per-request receiver field between onHandle and the job it starts.
        videoPreviewService = new VideoPreviewService(jobExecutor, context);
    }

    @Override
    public LiveData<Result<VideoPreview>> fetchVideoPreview(Evidence evidence, String md5, String m3u8Path) {
        // The receiver goes to the service's job, and this LiveData is what the caller observes
        // for the outcome.
        final LiveResultReceiver<VideoPreview> liveResultReceiver = new LiveResultReceiver<VideoPreview>(){
            @Override
            protected VideoPreview getData(@NonNull Bundle resultData) {
                // The Bundle needs a class loader that knows VideoPreview before it can unparcel
                // the result.
                resultData.setClassLoader(VideoPreview.class.getClassLoader());
                return resultData.getParcelable("com.torsavio.RESULT");
            }

        };
        // Must equal the matching case string in VideoPreviewService.onHandle.
        Intent intent = new Intent("com.baidu.netdisk.tv.preview.logic.ACTION_RESOLVERM3U8FILE");
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__java.lang.String__md5", md5);
        intent.putExtra("__java.lang.String__m3u8Path", m3u8Path);
        // Any exception thrown while dispatching is swallowed, and the caller still gets the
        // LiveData below.
        try{
            videoPreviewService.onHandle(intent);
        }catch (Exception e){

        }

        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<ArrayList<VideoImageInfo>>> loadPreviewImages(Evidence evidence, VideoPreview videoPreview) {
        // Same pattern as fetchVideoPreview, with the result read as a list of VideoImageInfo.
        final LiveResultReceiver<ArrayList<VideoImageInfo>> liveResultReceiver = new LiveResultReceiver<ArrayList<VideoImageInfo>>(){
            @Override
            protected ArrayList<VideoImageInfo> getData(@NonNull Bundle resultData) {
                return resultData.getParcelableArrayList("com.torsavio.RESULT");
            }

        };
        // Must equal the matching case string in VideoPreviewService.onHandle.
        Intent intent = new Intent("com.baidu.netdisk.tv.preview.logic.ACTION_GETIMAGESPATHS");
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__com.baidu.netdisk.tv.preview.data.VideoPreview__videoPreview", videoPreview);
        try{
            videoPreviewService.onHandle(intent);
        }catch (Exception e){

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<Bitmap>> loadImageBitmap(Evidence evidence, RemoteImageInfo remoteImageInfo) {
        // Same pattern, with the result read as a Bitmap.
        final LiveResultReceiver<Bitmap> liveResultReceiver = new LiveResultReceiver<Bitmap>(){
            @Override
            protected Bitmap getData(@NonNull Bundle resultData) {
                resultData.setClassLoader(Bitmap.class.getClassLoader());
                return resultData.getParcelable("com.torsavio.RESULT");
            }

        };
        // Must equal the matching case string in VideoPreviewService.onHandle.
        Intent intent = new Intent("com.baidu.netdisk.tv.preview.logic.ACTION_GETIMAGEBITMAP");
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__com.baidu.netdisk.tv.preview.data.RemoteImageInfo__remoteImageInfo", remoteImageInfo);
        try{
            videoPreviewService.onHandle(intent);
        }catch (Exception e){

        }
        return liveResultReceiver.asLiveData();
    }
}
