/*
 * Models one audio file in the player: its ids, title, resume position, URLs, optional media info
 * and last subtitle. getPlayUrl picks a playable source in order: the local file from PlayUrls,
 * then a precached file that AudioCacheManager finds by md5. getWidth and getHeight read the frame
 * size from the resolution string in mediaInfo, in the form "width:W,height:H", and return 0
 * whenever they can't read it.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.text.TextUtils
import com.baidu.netdisk.tv.audio.preload.AudioCacheManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 音频文件对象
 */
@Tag("AudioFile")
data class AudioFile(
    val fsid: String,
    val serverPath: String,
    val md5: String,
    var title: String,
    var lastPlayPositions: Long,
    val playUrl: PlayUrls,
    private val thumbUrl: String?,
    private val duration: Long = 0,
    var mediaInfo: AudioMediaInfo? = null,
    var lastSubTitle: SubTitleInfo? = null) {

    /**
     * A local file counts as present only when localFileUrl is a non-empty string.
     */
    fun hasLocalFile(): Boolean {
        return playUrl.localFileUrl.isNotEmpty()
    }

    /**
     * 优先播放的地址：本地文件，其次预缓存文件；都没有时为空串，由调用方取在线地址
     */
    fun getPlayUrl(): String {
        return if (hasLocalFile()) playUrl.localFileUrl else getCachedFilePath()
    }


    // 预缓存文件路径，未缓存时为空串
    fun getCachedFilePath(): String {
        // The cache is looked up by md5, not by fsid or serverPath.
        if (AudioCacheManager.getInstance().isCached(md5)) {
            return AudioCacheManager.getInstance().getCacheFilePath(md5)
        }
        return ""
    }


    /**
     * Reads only the first comma-separated part, and only when its key is exactly "width". For
     * example, "width:1280,height:720" gives "width:1280", then 1280. No resolution gives 0.
     */
    fun getWidth(): Int {
        var audioWidth = 0

        if (mediaInfo?.resolution.isNullOrEmpty()) {
            return audioWidth
        }

        val mediaWidthAndHeight = mediaInfo?.resolution?.split(",")
        if (!TextUtils.isEmpty(mediaWidthAndHeight?.get(0))) {

            if (!TextUtils.isEmpty(mediaWidthAndHeight?.get(0)?.split(":")?.get(1))) {
                if (TextUtils.equals(
                        "width",
                        mediaWidthAndHeight?.get(0)?.split(":")?.get(0)
                    )) {

                    audioWidth = mediaWidthAndHeight?.get(0)?.split(":")?.get(1)?.toInt() ?: 0
                    "AudioWidth = $audioWidth".d()
                }
            }

        }
        return audioWidth
    }

    /**
     * Reads only the second comma-separated part, and needs a "height" key with a non-empty value.
     * For example, "width:1280,height:720" gives 720. A bare "width:1280" has one part and gives
     * 0.
     */
    fun getHeight(): Int {
        var audioHeight = 0

        if (mediaInfo?.resolution.isNullOrEmpty()) {
            return audioHeight
        }

        val mediaWidthAndHeight = mediaInfo?.resolution?.split(",")
        if (mediaWidthAndHeight != null && mediaWidthAndHeight.isNotEmpty()) {
            if (mediaWidthAndHeight.size > 1) {
                if (!TextUtils.isEmpty(mediaWidthAndHeight[1])) {
                    if ((mediaWidthAndHeight[1].split(":")).size > 1) {
                        if (!TextUtils.isEmpty(
                                mediaWidthAndHeight[1].split(":")[1]
                            )) {
                            if (TextUtils.equals(
                                    "height",
                                    mediaWidthAndHeight[1].split(":")[0]
                                )) {

                                audioHeight = (mediaWidthAndHeight[1].split(":")[1].toInt())
                                "AudioHeight = $audioHeight".d()
                            }
                        }
                    }
                }
            }
        }
        return audioHeight
    }

    /**
     * 获取无扩展名的标题（去除最后一个 '.' 及之后的内容）
     */
    val titleWithoutExtension: String
        get() = title.substringBeforeLast('.')
}
