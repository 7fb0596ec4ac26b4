package com.baidu.netdisk.tv.video.h265

import com.baidu.netdisk.config.AppConfig

/**
 * Keeps the outcome of the H.265 detection; until a detection has passed, playback asks the
 * server for H.264 streams.
 */
class DetectResultStore private constructor() {

    fun isPassed(): Boolean = AppConfig.getInstance().getBoolean(KEY_PASSED, false)

    fun save(passed: Boolean) {
        AppConfig.getInstance().putBoolean(KEY_PASSED, passed)
    }

    companion object {
        private const val KEY_PASSED = "key_video_h265_detect_passed"

        @JvmStatic
        val instance: DetectResultStore by lazy { DetectResultStore() }
    }
}
