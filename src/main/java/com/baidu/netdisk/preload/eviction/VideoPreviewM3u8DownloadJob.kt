/*
 * Same job shape as the 1080 variant, but for the thumbnail m3u8. M3u8UrlBuilder gives the URL,
 * and the file goes to PreloadCache's block path for md5 rather than its m3u8 path. Preparation
 * and verification both go through PreloadCache.
 */
package com.baidu.netdisk.preload.eviction

import android.os.ResultReceiver
import com.baidu.netdisk.preload.video.PreloadCache

import java.io.File

class VideoPreviewM3u8DownloadJob(receiver: ResultReceiver, map: androidx.collection.ArrayMap<String, String>) :
    VideoM3u8DownloadJob(receiver, map) {
    override fun initLocalPath() {
        // Downloads the thumbnail variant of mPath into the block path.
        downloadUrl = M3u8UrlBuilder.getThumbUrl(mPath)
    }

    override fun onParamsReady() {
        localPath = PreloadCache.getInstance().getBlockPath(md5)
    }

    /**
     * Removes the file through PreloadCache, then sets its modification time to now.
     */
    override fun prepareFile(file: File) {
        PreloadCache.getInstance().removeDiskFile(file)
        file.setLastModified(System.currentTimeMillis())
    }

    /**
     * The file may be null here and is passed on unchanged.
     */
    override fun onVerified(file: File?) {
        PreloadCache.getInstance().clearDiskFile(file)
    }
}
