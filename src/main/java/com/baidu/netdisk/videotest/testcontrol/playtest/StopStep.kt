/*
 * Configures the base video test step to play the sample videos at double rate.
 */
package com.baidu.netdisk.videotest.testcontrol.playtest

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.video.R

/**
 * 播放速度为2x的视频测试
 */
class StopStep : VideoTestStep() {
    /**
     * Passed to setPlayRate when the base step builds its player.
     */
    override fun getSpeedUpRate() = SpeedUpRate.DOUBLE

    override fun getStepName() = "video_play_2x_speed"

    override fun getStepDescription(): String {
        return AppContextHolder.applicationContext.getString(R.string.test_2x_desc)
    }

    override fun getH264Url(): String {
        return "http://videotest.example/samples/1080_264.mp4"
    }

    override fun getH265Url(): String {
        return "http://videotest.example/samples/1080_265.mp4"
    }

    /**
     * The first dialog appears five seconds after the Play state instead of ten.
     */
    override fun getTimeoutMillis() = 5000L
}
