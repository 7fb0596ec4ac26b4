/*
 * Supplies a ViewModel with video preview data. Each method builds an account Evidence from the
 * stored uid and bduss, creates a new VideoPreviewClient with the application context and the
 * shared job executor, and returns the LiveData produced by the matching IVideoPreviewService
 * call. All three methods follow the same steps and keep no state between calls, so a VideoPreview
 * returned by one call can be passed to getVideoImages in a later one.
 */
package com.baidu.netdisk.tv.preview.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo
import com.baidu.netdisk.tv.preview.data.VideoImageInfo
import com.baidu.netdisk.tv.preview.data.VideoPreview
import com.baidu.netdisk.tv.preview.logic.IVideoPreviewService
import com.baidu.netdisk.tv.preview.logic.VideoPreviewClient
import com.torsavio.kotlin.service.Result

import java.util.ArrayList

/**
 * 数据供应者，为 ViewModel 提供数据。
 */
class PreviewDataProvider {

    /**
     * Returns the client's LiveData for the video identified by md5 and its m3u8 path; callers
     * observe it for a Result wrapping the VideoPreview.
     */
    fun getVideoPreview(md5: String, m3u8Path: String): LiveData<Result<VideoPreview>> {
        val accountUtils = AccountUtils.getInstance()
        val evidence: Evidence
        // Missing credentials do not stop the request: if either uid or bduss is null or empty,
        // the call still goes out with an Evidence of two empty strings.
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            evidence = Evidence("", "")
        } else {
            evidence = Evidence(accountUtils.uid, accountUtils.bduss)
        }

        val context = BaseApplication.getContext()
        // 仅提供 IVideoPreviewService
        if (IVideoPreviewService::class != IVideoPreviewService::class) {
            throw IllegalArgumentException("找不到服务" + IVideoPreviewService::class)
        }
        // The application context is passed rather than a caller's context, and a fresh client is
        // built on every call instead of being reused.
        return (VideoPreviewClient(context.applicationContext, ServiceLocator.getJobExecutor()) as IVideoPreviewService)
            .fetchVideoPreview(evidence, md5, m3u8Path)
    }

    /**
     * Loads the preview thumbnails for a VideoPreview, such as one returned by getVideoPreview, as
     * a list of VideoImageInfo.
     */
    fun getVideoImages(videoPreview: VideoPreview): LiveData<Result<ArrayList<VideoImageInfo>>> {
        val accountUtils = AccountUtils.getInstance()
        val evidence: Evidence
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            evidence = Evidence("", "")
        } else {
            evidence = Evidence(accountUtils.uid, accountUtils.bduss)
        }

        val context = BaseApplication.getContext()
        // 仅提供 IVideoPreviewService
        if (IVideoPreviewService::class != IVideoPreviewService::class) {
            throw IllegalArgumentException("找不到服务" + IVideoPreviewService::class)
        }
        return (VideoPreviewClient(context.applicationContext, ServiceLocator.getJobExecutor()) as IVideoPreviewService)
            .loadPreviewImages(evidence, videoPreview)
    }

    /**
     * Fetches a single remote image as a Bitmap, using the same credential fallback and client
     * setup as the two methods above.
     */
    fun getRemoteImage(remoteImageInfo: RemoteImageInfo): LiveData<Result<Bitmap>> {
        val accountUtils = AccountUtils.getInstance()
        val evidence: Evidence
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            evidence = Evidence("", "")
        } else {
            evidence = Evidence(accountUtils.uid, accountUtils.bduss)
        }

        val context = BaseApplication.getContext()
        // 仅提供 IVideoPreviewService
        if (IVideoPreviewService::class != IVideoPreviewService::class) {
            throw IllegalArgumentException("找不到服务" + IVideoPreviewService::class)
        }
        return (VideoPreviewClient(context.applicationContext, ServiceLocator.getJobExecutor()) as IVideoPreviewService)
            .loadImageBitmap(evidence, remoteImageInfo)
    }
}
