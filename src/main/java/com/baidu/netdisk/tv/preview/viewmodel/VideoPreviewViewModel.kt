/*
 * Loads a video's preview description and thumbnail list through PreviewDataProvider, and answers
 * per-time thumbnail lookups for the adapter. prepareVideoPreview must run first. It stores the
 * md5, then either reads the cached preview file at once or starts a download whose receiver calls
 * loadVideoPreview when done. loadVideoPreview stores the VideoPreview and chains to loading
 * images, which fills imageInfos and sets loadedLiveData to true. All loads observe on
 * lifecycleOwner, so results arrive only while that owner is active.
 */
package com.baidu.netdisk.tv.preview.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder
import com.baidu.netdisk.preload.video.PreloadCache
import com.baidu.netdisk.receiver.AccountErrorHandlerReceiver
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo
import com.baidu.netdisk.tv.preview.data.VideoImageInfo
import com.baidu.netdisk.tv.preview.data.VideoPreview
import com.baidu.netdisk.tv.preview.data.VideoPreviewData
import com.baidu.netdisk.tv.preview.data.VideoPreviewImage
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

@Tag("VideoPreviewViewModel")
class VideoPreviewViewModel(
    private val repository: PreviewDataProvider,
    /** The screen that loads observe on; a recreated screen sets itself, since the model outlives it. */
    var lifecycleOwner: LifecycleOwner
) : ViewModel() {
    val imageInfos = ArrayList<VideoImageInfo>()
    val loadedLiveData = MutableLiveData(false)
    /**
     * Empty until prepareVideoPreview gets a non-empty md5; loadVideoPreview uses it to find the
     * cached file.
     */
    private var videoMd5 = ""
    /**
     * Stays null until the repository reports success; until then getImageInfoAt returns null.
     */
    private var videoPreview: VideoPreview? = null

    fun prepareVideoPreview(context: Context, md5: String, path: String) {
        // An empty md5 does nothing, leaving the model unloaded.
        if (!TextUtils.isEmpty(md5)) {
            videoMd5 = md5
            if (PreloadCache.getInstance().hasCachedFile(md5)) {
                "视频预览m3u8文件存在且未过期".d()
                loadVideoPreview()
            } else {
                "下载m3u8预览文件".d()
                M3u8UrlBuilder().startPreviewDownload(
                    context,
                    GetM3u8ResultReceiver(this, Handler()),
                    path,
                    videoMd5
                )
            }
        }
    }

    private fun loadVideoPreview() {
        repository.getVideoPreview(videoMd5, PreloadCache.getInstance().getFilePath(videoMd5))
            .observe(lifecycleOwner) { request: Result<VideoPreview>? ->
                if (request is Result.Success) {
                    val preview = request.data ?: return@observe
                    videoPreview = preview
                    loadPreviewImages(preview)
                }
            }
    }

    private fun loadPreviewImages(preview: VideoPreview) {
        repository.getVideoImages(preview)
            .observe(lifecycleOwner) { result ->
                if (result is Result.Success) {
                    val images = result.data ?: return@observe
                    // Images are appended to whatever imageInfos already holds.
                    imageInfos.addAll(images)
                    loadedLiveData.value = true
                }
            }
    }

    fun fetchRemoteImage(remoteImageInfo: RemoteImageInfo): LiveData<Result<Bitmap>> =
        repository.getRemoteImage(remoteImageInfo)

    /**
     * Finds the preview segment covering time, then the image in that segment covering time, and
     * builds remote info from the image's data range and the segment's url. For example, time 30
     * with a segment 0..59 and an image 30..39 gives start time 30. It returns null when no
     * preview is loaded or any needed field is missing.
     */
    fun getImageInfoAt(time: Int): VideoImageInfo? {
        val preview = videoPreview ?: return null
        return findDataByTime(time, preview)?.let { data ->
            val url = data.url ?: return null
            findImageByTime(time, data)?.let { image ->
                VideoImageInfo(
                    image.startTime ?: 0,
                    null,
                    remoteImageInfo = RemoteImageInfo(
                        smallImageStartData = image.startData ?: return null,
                        smallImageEndData = image.endData ?: return null,
                        videoRemoteUrl = url
                    )
                )
            }
        }
    }

    /**
     * Bounds are inclusive. The return null inside find exits the whole function, so an image
     * missing either time ends the search with null even if a later image would match.
     */
    private fun findImageByTime(time: Int, data: VideoPreviewData?): VideoPreviewImage? =
        data?.images?.find { image ->
            val start = image.startTime ?: return null
            val end = image.endTime ?: return null
            start <= time && time <= end
        }


    /**
     * Segments follow the same inclusive rule, and a segment missing a bound ends the search with
     * null.
     */
    private fun findDataByTime(time: Int, preview: VideoPreview): VideoPreviewData? = preview.images?.find { data ->
        val start = data.startTime ?: return null
        val end = data.endTime ?: return null
        start <= time && time <= end
    }

    class GetM3u8ResultReceiver(
        viewModel: VideoPreviewViewModel, handler: Handler
    ) : AccountErrorHandlerReceiver<VideoPreviewViewModel>(viewModel, handler) {
        /**
         * After the base handling, restarts loading now that the preview file should be in the
         * cache.
         */
        override fun onSuccess(reference: VideoPreviewViewModel, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            "m3u8预览文件下载结束".d()
            reference.loadVideoPreview()
        }
    }
}
