/*
 * Builds video streaming addresses and normalises resolution strings, reusing AudioUrls to build
 * the URLs. Format names take the form M3U8_AUTO_ plus a value, and both getOnlineVideoResolution
 * and getVideoFormat produce that form.
 */
package com.baidu.netdisk.tv.core.common

import com.baidu.netdisk.tv.audio.core.common.AudioUrls
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution

/**
 * Streaming addresses and transcode formats for video, on the same templates as the audio side.
 */
object VideoResolutionUtils {

    private const val FORMAT_PREFIX = "M3U8_AUTO_"

    /** Default transcode format (480p); the audio flag picks the audio format. */
    fun getVideoFormat(isAudio: Boolean): String =
        if (isAudio) AudioUrls.getTranscodeFormat() else FORMAT_PREFIX + "480"

    /** Media info address of path in the given format. */
    fun getVideoMediaPath(bduss: String?, path: String, format: String): String =
        AudioUrls.buildSimpleUrl(bduss, path, format)

    /** Streaming (m3u8) address of path in the given online resolution. */
    fun getSmoothPlayPath(bduss: String?, path: String, onlineResolution: String, isSafeBox: Boolean): String =
        AudioUrls.buildUrl(bduss, path, onlineResolution, isSafeBox)

    /** "720", "720p" or "M3U8_AUTO_720" become the server's format name; blank gives the default. */
    fun getOnlineVideoResolution(resolution: String?): String {
        // Example: "M3U8_AUTO_720p" loses its prefix, then its "p", leaving "720". Each removal
        // happens at most once.
        val value = resolution?.removePrefix(FORMAT_PREFIX)?.removeSuffix("p")?.removeSuffix("P")
        // Uppercasing turns "4k" into "4K". Null, empty or whitespace input gives the
        // M3U8_AUTO_480 default.
        return if (value.isNullOrBlank()) getVideoFormat(false) else FORMAT_PREFIX + value.uppercase()
    }

    /** The highest clarity a file of this media resolution ("width:W,height:H") can play. */
    fun getVideoMaxResolution(resolution: String?): VideoPlayResolution {
        // Every digit run is taken, so "width:1920,height:1080" yields [1920, 1080]. The shorter
        // side picks the tier, giving 1080P for portrait and landscape alike.
        val sides = Regex("\\d+").findAll(resolution ?: "").map { it.value.toInt() }.toList()
        // No digits, null input included, falls back to 480P.
        val shortSide = sides.minOrNull() ?: return VideoPlayResolution.RESOLUTION_480P
        return when {
            shortSide >= 2160 -> VideoPlayResolution.RESOLUTION_4K
            shortSide >= 1440 -> VideoPlayResolution.RESOLUTION_2K
            shortSide >= 1080 -> VideoPlayResolution.RESOLUTION_1080P
            shortSide >= 720 -> VideoPlayResolution.RESOLUTION_720P
            shortSide >= 480 -> VideoPlayResolution.RESOLUTION_480P
            else -> VideoPlayResolution.RESOLUTION_360P
        }
    }
}
