/*
 * Specialises VideoM3u8DownloadJob for the 1080 m3u8, with each override supplying one piece. The
 * URL comes from M3u8UrlBuilder, and the local target is PreloadCache's m3u8 path keyed by md5.
 * PreloadCache also handles the file before it is written and after it is verified.
 */
package com.baidu.netdisk.preload.eviction

import android.os.ResultReceiver
import com.baidu.netdisk.preload.video.PreloadCache

import java.io.File

class Video1080M3u8DownloadJob(receiver: ResultReceiver, map: androidx.collection.ArrayMap<String, String>) :
    VideoM3u8DownloadJob(receiver, map) {
    override fun initLocalPath() {
        // Downloads the 1080 variant of mPath.
        downloadUrl = M3u8UrlBuilder.get1080Url(mPath)
    }

    override fun onParamsReady() {
        localPath = PreloadCache.getInstance().getM3u8Path(md5)
    }

    /**
     * Removes the file through PreloadCache, then stamps it with the current time.
     */
    override fun prepareFile(file: File) {
        PreloadCache.getInstance().removeDiskFile(file)
        file.setLastModified(System.currentTimeMillis())
    }

    override fun onVerified(file: File) {
        // Clears the verified file through PreloadCache.
        PreloadCache.getInstance().clearDiskFile(file)
    }
}
