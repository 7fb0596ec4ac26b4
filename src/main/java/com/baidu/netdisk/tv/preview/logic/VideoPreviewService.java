/*
 * Receives the Intents built by VideoPreviewClient, picks a job by the Intent action, and submits
 * it to the shared JobExecutor. onHandle stores the Intent's ResultReceiver in mResultReceiver,
 * then calls the matching interface method, which passes that receiver to the new job, clears the
 * field and returns null. Because the receiver travels through this field rather than as an
 * argument, each interface method depends on onHandle having set it just before. Calling one of
 * those methods directly builds a job with a null receiver.
 */
package com.baidu.netdisk.tv.preview.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo;
import com.baidu.netdisk.tv.preview.data.VideoImageInfo;
import com.baidu.netdisk.tv.preview.data.VideoPreview;
import com.baidu.netdisk.tv.preview.logic.images.GetImageBitmapJob;
import com.baidu.netdisk.tv.preview.logic.images.GetImagesPathsJob;
import com.baidu.netdisk.tv.preview.logic.images.ResolverM3u8FileJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

/**
 *
 *处理VideoPreviewClient发送过来的任务请求
 *
 **/
public final class VideoPreviewService implements IVideoPreviewService, IHandlable<IVideoPreviewService> {
    /**
     * thread pool to run jobs
     */
    private final JobExecutor jobExecutor;

    /**
     * the context of Service
     */
    private final Context mContext;

    /**
     * the result receiver event receiver from client
     */
    private ResultReceiver mResultReceiver;

    /**
     * Both arguments are kept as given and passed on to every job this service creates.
     */
    public VideoPreviewService(
          @NonNull final JobExecutor jobExecutor,
          @NonNull final Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }


    @Override
    public LiveData<Result<VideoPreview>> fetchVideoPreview(Evidence evidence, String md5, String m3u8Path) {
        // The job is given the receiver that onHandle stored just before this call.
        final ResolverM3u8FileJob job = new ResolverM3u8FileJob(mContext, evidence, md5, m3u8Path, mResultReceiver);
        jobExecutor.execute(job);
        // Cleared so the next request cannot reuse this receiver unless onHandle sets a new one.
        mResultReceiver = null;
        // The client returns its own LiveData, so nothing is returned here.
        return null;
    }

    @Override
    public LiveData<Result<ArrayList<VideoImageInfo>>> loadPreviewImages(Evidence evidence, VideoPreview videoPreview) {
        final GetImagesPathsJob job = new GetImagesPathsJob(mContext, evidence, videoPreview, mResultReceiver);
        jobExecutor.execute(job);
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<Bitmap>> loadImageBitmap(Evidence evidence, RemoteImageInfo remoteImageInfo) {
        final GetImageBitmapJob job = new GetImageBitmapJob(mContext, evidence, remoteImageInfo, mResultReceiver);
        jobExecutor.execute(job);
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(@NonNull final Intent intent) {
        String action = intent.getAction();
        // An Intent without an action is ignored, so no job starts and no receiver is stored.
        if (action == null){
            return;
        }
        // An action that matches no case falls through without doing anything.
        switch (action) {
            case "com.baidu.netdisk.tv.preview.logic.ACTION_GETIMAGEBITMAP":
                try {
                    // getExtras() may return null, and the NullPointerException that follows is
                    // swallowed by the catch below, so reading the extras still goes ahead.
                    ClassLoader innerClassLoader = intent.getExtras().getClassLoader();
                    if (null == innerClassLoader) {
                        // Falls back to this class's loader so the Parcelable extras can be
                        // rebuilt.
                        innerClassLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(innerClassLoader);
                    }
                    // 确保extras的ClassLoader能加载这些Parcelable类
                    innerClassLoader.loadClass(RemoteImageInfo.class.getName());
                    innerClassLoader.loadClass(ResultReceiver.class.getName());
                    innerClassLoader.loadClass(Evidence.class.getName());
                } catch (Throwable t){
                    // ignore
                }
                // Must be stored before loadImageBitmap runs, because that method reads it from
                // the field.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                loadImageBitmap(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getParcelableExtra("__com.baidu.netdisk.tv.preview.data.RemoteImageInfo__remoteImageInfo"));
                break;
            // Only the receiver and Evidence need checking here, since md5 and m3u8Path are plain
            // strings.
            case "com.baidu.netdisk.tv.preview.logic.ACTION_RESOLVERM3U8FILE":
                try {
                    ClassLoader innerClassLoader = intent.getExtras().getClassLoader();
                    if (null == innerClassLoader) {
                        innerClassLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(innerClassLoader);
                    }
                    innerClassLoader.loadClass(ResultReceiver.class.getName());
                    innerClassLoader.loadClass(Evidence.class.getName());
                } catch (Throwable t){
                // ignore
             }
                // Must be stored before fetchVideoPreview runs, because that method reads it from
                // the field.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                fetchVideoPreview(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__md5"), intent.getStringExtra("__java.lang.String__m3u8Path"));
                break;
            case "com.baidu.netdisk.tv.preview.logic.ACTION_GETIMAGESPATHS":
                try {
                    ClassLoader innerClassLoader = intent.getExtras().getClassLoader();
                    if (null == innerClassLoader) {
                        innerClassLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(innerClassLoader);
                    }
                    // VideoPreview is checked as well, because it arrives as a Parcelable extra.
                    innerClassLoader.loadClass(VideoPreview.class.getName());
                    innerClassLoader.loadClass(ResultReceiver.class.getName());
                    innerClassLoader.loadClass(Evidence.class.getName());
                } catch (Throwable t){
                    // ignore
                }
                // Must be stored before loadPreviewImages runs, because that method reads it from
                // the field.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                loadPreviewImages(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getParcelableExtra("__com.baidu.netdisk.tv.preview.data.VideoPreview__videoPreview"));
                break;
        }
    }
}
