package com.baidu.netdisk.tv.video.h265

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.baidu.netdisk.config.AppConfig
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * Detects once per configured detection version whether the device holds an H.265 decoder,
 * keeps the result in [DetectResultStore] and reports it.
 */
@Tag("VideoH265Detector")
object VideoH265Detector {

    private const val KEY_DETECTED_VERSION = "key_video_h265_detected_version"

    @Volatile
    private var detectThread: Thread? = null

    @JvmStatic
    fun startDetect() {
        val version = H265Config.detectedVersion()
        if (detectThread != null || AppConfig.getInstance().getInt(KEY_DETECTED_VERSION, -1) == version) {
            return
        }
        detectThread = Thread({
            val decoder = findHevcDecoder()
            if (Thread.currentThread().isInterrupted) {
                return@Thread
            }
            "hevc decoder: ${decoder?.name}".d()
            DetectResultStore.instance.save(decoder != null)
            AppConfig.getInstance().putInt(KEY_DETECTED_VERSION, version)
            DetectReporter.reportResult(
                decoder != null,
                H265Config.videoUrl().orEmpty(),
                if (decoder != null) 100f else 0f,
                if (decoder == null) "no video/hevc decoder" else null
            )
            detectThread = null
        }, "VideoH265Detector").apply { start() }
    }

    @JvmStatic
    fun stopDetect() {
        detectThread?.interrupt()
        detectThread = null
    }

    private fun findHevcDecoder(): MediaCodecInfo? {
        return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.firstOrNull { info ->
            !info.isEncoder && info.supportedTypes.any { it.equals("video/hevc", ignoreCase = true) }
        }
    }
}
