/*
 * Configures the base video test step with the name, description and two sample encodings for this
 * test.
 */
package com.baidu.netdisk.videotest.testcontrol.playtest

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.video.R

/**
 * 原画视频测试
 */
class PauseStep : VideoTestStep() {
     override fun getStepName() = "video_play_original"

     override fun getStepDescription(): String {
          return AppContextHolder.applicationContext.getString(R.string.test_origin_desc)
     }

     /**
      * Played instead of the H.265 URL once an earlier step has marked H.265 as failed.
      */
     override fun getH264Url(): String {
          return "http://videotest.example/samples/4k_264.mp4"
     }

     override fun getH265Url(): String {
          return "http://videotest.example/samples/4k_265.mp4"
     }
}
