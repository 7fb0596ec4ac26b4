/*
 * Configures the base video test step with its name, description and sample URLs; the base class
 * plays them, asks the tester through dialogs and posts the result.
 */
package com.baidu.netdisk.videotest.testcontrol.playtest

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.video.R

/**
 * 1080p视频测试
 */
class SeekStep : VideoTestStep() {
    override fun getStepName() = "video_play_1080p"

    override fun getStepDescription(): String {
        return AppContextHolder.applicationContext.getString(R.string.test_1080p_desc)
    }

    override fun getH264Url(): String {
        return "http://videotest.example/samples/1080_264.mp4"
    }

    override fun getH265Url(): String {
        return "http://videotest.example/samples/1080_265.mp4"
    }
}
