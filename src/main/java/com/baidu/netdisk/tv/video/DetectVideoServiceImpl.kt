/*
 * Starts and stops H.265 detection behind the IDetectVideoService interface, choosing by API
 * level: from 17 up, both calls go to VideoH265Detector.
 */
package com.baidu.netdisk.tv.video

import android.os.Build
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDetectVideoService
import com.baidu.netdisk.tv.video.h265.H265Config
import com.baidu.netdisk.tv.video.h265.VideoH265Detector

class DetectVideoServiceImpl : IDetectVideoService {
    override fun startDetection() {
        if(Build.VERSION.SDK_INT >= 17) {
            VideoH265Detector.startDetect()
        } else {
            AppConfig.getInstance().putInt(
                "key_video_h265_detected_version",
                H265Config.detectedVersion()
            )
        }

    }

    override fun stopDetection() {
        // Nothing was started below API 17, so there is nothing to stop there.
        if(Build.VERSION.SDK_INT >= 17) {
            VideoH265Detector.stopDetect()
        }
    }

    override fun serviceName(): String {
        return "detect_video"
    }

}
