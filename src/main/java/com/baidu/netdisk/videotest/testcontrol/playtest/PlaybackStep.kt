/*
 * Configures the base video test step with its name, description and sample URLs, keeping the base
 * ten-second dialog timeout and normal play rate.
 */
package com.baidu.netdisk.videotest.testcontrol.playtest

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.video.R

/**
 * 720p视频测试
 */
class PlaybackStep : VideoTestStep() {

    override fun getStepName() = "video_play_720p"

    override fun getStepDescription(): String {
        return AppContextHolder.applicationContext.getString(R.string.test_720p_desc)
    }

    override fun getH264Url(): String {
        return "http://videotest.example/samples/720_264.mp4"
    }

    /**
     * Played first unless H.265 is already marked failed.
     */
    override fun getH265Url(): String {
        return "http://videotest.example/samples/720_265.mp4"
    }

}
