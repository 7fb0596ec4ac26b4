/*
 * Holds one video's identifiers, play links, progress and media info, and derives display and
 * playback values from them. Width, height and maximum resolution all come from the resolution
 * string in mediaInfo, so they change when mediaInfo is replaced. Preload lookups use the
 * PreloadCache singleton, keyed by md5, and the check and path used depend on the requested
 * resolution. Duration and title are reformatted for display.
 */
package com.baidu.netdisk.tv.core.model

import android.text.TextUtils
import com.baidu.netdisk.preload.video.PreloadCache
import com.baidu.netdisk.tv.core.util.isFileExist
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * @param fsid 文件id
 * @param serverPath 视频服务器路径
 * @param md5 视频MD5
 * @param title 视频标题
 * @param lastPlayPositions 最后播放时间点
 * @param playUrl 播放地址
 * @param thumbUrl 预览图
 * @param duration 视频时长
 * @param mediaInfo 媒体信息userextra
 * @param lastSubTitle 最后选取的字幕
 */
@Tag("VideoFile")
data class VideoFile(
    val fsid: String,
    val serverPath: String,
    val md5: String,
    var title: String,
    var lastPlayPosition: Long = 0L,
    val playUrl: PlayUrl,
    private val thumbnailUrl: String? = null,
    val duration: Long = 0,
    var mediaInfo: VideoMediaInfo? = null,
    var lastSubTitle: SubTitleInfo? = null,
    val isSupportSuperRes: Boolean,
) {

    /**
     * 当前视频支持的最大清晰度
     */
    fun getMaxResolution(): VideoPlayResolution {
        // When mediaInfo is null, null is passed on, so the result depends on how
        // VideoResolutionUtils handles a missing resolution.
        return VideoResolutionUtils.getVideoMaxResolution(mediaInfo?.resolution)
    }

    /**
     * 检测当前媒体文件的播放链接是否有效
     */
    fun hasPlayUrl(): Boolean {
        // Only the origin link is checked. The local file link has its own check in
        // isLocalFileExist.
        return playUrl.originPlayUrl.isNotEmpty()
    }

    /**
     * 获取分辨率对应的已缓存预加载文件地址，不存在时返回空字符串
     * @param resolution 要查找的分辨率
     */
    fun getPreloadPath(resolution: VideoPlayResolution?): String {
        var filePath = ""
        // Branches are tried in order. For example, if the maximum resolution is 720P and 720P is
        // requested, the getMaxResolution branch matches first, so isCached and getTsPath apply
        // instead of isExpired and getKeyPath. A null resolution falls through to else.
        when (resolution) {
            // These three return the empty path even when one of them is the video's maximum
            // resolution, because they are listed before the getMaxResolution branch.
            VideoPlayResolution.RESOLUTION_2K,
            VideoPlayResolution.RESOLUTION_4K,
            VideoPlayResolution.RESOLUTION_ORIGIN,
            -> return filePath
            getMaxResolution() -> {
                if (PreloadCache.getInstance().isCached(md5)) filePath = PreloadCache.getInstance().getTsPath(md5)
            }
            VideoPlayResolution.RESOLUTION_1080P -> {
                if (PreloadCache.getInstance().isCached(md5)) filePath = PreloadCache.getInstance().getTsPath(md5)
            }
            VideoPlayResolution.RESOLUTION_720P -> {
                if (PreloadCache.getInstance().isExpired(md5)) filePath = PreloadCache.getInstance().getKeyPath(md5)
            }
            VideoPlayResolution.RESOLUTION_480P -> {
                if (PreloadCache.getInstance().isFull(md5)) filePath = PreloadCache.getInstance().getSegmentPath(md5)
            }
            VideoPlayResolution.RESOLUTION_360P -> {
                if (PreloadCache.getInstance().isComplete(md5)) filePath = PreloadCache.getInstance().getIndexPath(md5)
            }
            else -> {}
        }
        // Stays the empty string when no branch matched or its cache check failed.
        return filePath
    }

    /**
     * 检测播放地址对应的本地文件是否存在
     */
    fun isLocalFileExist(): Boolean {
        return playUrl.localFileUrl.isFileExist()
    }

    fun getVideoWidth(): Int {
        var width = 0
        val maxResolution = mediaInfo?.resolution
        if (maxResolution?.isNotEmpty() != true) {
            return width
        }
        // Expects text such as "width:1920,height:1080". The first comma-separated entry gives
        // "width" and 1920, so 1920 is returned.
        val sVideoInfo = maxResolution.split(",")
        if (TextUtils.isEmpty(sVideoInfo[0])) {
            return width
        }
        if (TextUtils.isEmpty(sVideoInfo[0].split(":")[1])) {
            return width
        }
        // A first entry with a key other than "width" leaves the result at 0.
        if (TextUtils.equals("width", sVideoInfo[0].split(":")[0])) {
            width = sVideoInfo[0].split(":")[1].toInt()
            d("VideoWidth = $width")
        }
        return width
    }

    fun getVideoHeight(): Int {
        var height = 0
        val maxResolution = mediaInfo?.resolution
        if (maxResolution?.isNotEmpty() != true) {
            return height
        }
        val sVideoInfo = maxResolution.split(",")
        // The height must be the second entry, "height:1080" in the example, so a string with a
        // single entry yields 0.
        if (sVideoInfo.size <= 1) {
            return height
        }
        if (TextUtils.isEmpty(sVideoInfo[1])) {
            return height
        }
        if (sVideoInfo[1].split(":").size <= 1) {
            return height
        }
        if (TextUtils.isEmpty(sVideoInfo[1].split(":")[1])) {
            return height
        }
        if (TextUtils.equals("height", sVideoInfo[1].split(":")[0])) {
            height = sVideoInfo[1].split(":")[1].toInt()
            d("VideoHeight = $height")
        }
        return height
    }

    /**
     * 获取视频时长
     */
    fun getFormattedDuration(): String {
        if (duration == 0L) {
            return ""
        }
        // Integer division truncates, so 90500 is passed as 90.
        val time = DateFormatUtils.formatTime(duration / 1000)
        d("fileName:$title,videotiem:$time,duration:$duration")
        return time
    }

    /**
     * 获取标题，去除文件后缀部分
     */
    fun getTitleWithoutExtension(): String {
        // Only the part after the last dot is dropped: "a.b.mp4" gives "a.b", and a title with no
        // dot is returned unchanged.
        return title.substringBeforeLast('.')
    }
}
