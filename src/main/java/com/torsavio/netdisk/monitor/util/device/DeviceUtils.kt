package com.torsavio.netdisk.monitor.util.device

import android.content.Context
import com.torsavio.netdisk.monitor.devicePerformance.evaluateDeviceScore

/**
 * 设备信息
 */
object DeviceUtils {

    /**
     * 设备性能评分
     */
    @JvmStatic
    fun getDeviceInfo(context: Context): Float = evaluateDeviceScore(context)
}
