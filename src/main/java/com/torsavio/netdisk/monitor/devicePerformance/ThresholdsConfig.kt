/*
 * Implements the library's thresholds interface with low and high thresholds both starting at
 * -1.0f.
 */
package com.torsavio.netdisk.monitor.devicePerformance

import com.baidu.searchbox.aideviceperformance.device.IDevicePortraitThresholdsConfig

class ThresholdsConfig: IDevicePortraitThresholdsConfig {
    private var lowThreshold: Float = -1.0f
    private var highThreshold: Float = -1.0f
}
