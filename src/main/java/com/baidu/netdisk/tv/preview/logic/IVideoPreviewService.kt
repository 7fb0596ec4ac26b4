/*
 * Declares how video previews are loaded: fetching a parsed preview for a file, loading its
 * preview image list, and decoding one remote image into a Bitmap, each delivered as a LiveData of
 * Result.
 */
package com.baidu.netdisk.tv.preview.logic

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo
import com.baidu.netdisk.tv.preview.data.VideoImageInfo
import com.baidu.netdisk.tv.preview.data.VideoPreview
import com.torsavio.kotlin.service.Result

interface IVideoPreviewService {
    /**
     * 获取M3U8数据
     */
    fun fetchVideoPreview(evidence: Evidence, md5: String, m3u8Path: String): LiveData<Result<VideoPreview>>

    fun loadPreviewImages(evidence: Evidence, videoPreview: VideoPreview): LiveData<Result<ArrayList<VideoImageInfo>>>

    fun loadImageBitmap(evidence: Evidence, remoteImageInfo: RemoteImageInfo): LiveData<Result<Bitmap>>
}
