/*
 * Builds a new DevicePortraitManager from this package's result handler, thresholds and model-info
 * provider on each call and returns its device score.
 */
package com.torsavio.netdisk.monitor.devicePerformance

import android.content.Context
import com.baidu.searchbox.aideviceperformance.device.DevicePortraitManager

fun evaluateDeviceScore(context: Context): Float {
    return DevicePortraitManager(
        PortraitResultHandler(),
        ThresholdsConfig(),
        ModelInfoProvider()
    ).getDeviceScore(context)
}
