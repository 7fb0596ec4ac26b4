/*
 * A background job that, when executed, asks the service registered as detect_video to start
 * detection; nothing runs when that service is absent or of another type.
 */
package com.baidu.netdisk.home.job

import android.content.Context
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IDetectVideoService

/**
 * Detects the device's video decoding (H.265) through the video module's detect service.
 */
class HomeJob(private val context: Context) : BaseJob("HomeJob") {

    override fun performExecute() {
        (ServiceRegistry.services["detect_video"] as? IDetectVideoService)?.startDetection()
    }
}
