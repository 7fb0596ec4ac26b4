/*
 * Supplies model info to the device-performance library.
 */
package com.torsavio.netdisk.monitor.devicePerformance

import com.baidu.searchbox.aideviceperformance.device.IDeviceInfoModelProvider
import com.baidu.searchbox.aideviceperformance.inference.ProcessMonitor
import com.baidu.searchbox.aideviceperformance.model.ModelInfoDataProvider

class ModelInfoProvider: IDeviceInfoModelProvider {
    override fun provideModelInfo(
        providerKey: ModelInfoDataProvider.DevicePerformanceModelInfoType?,
        modelInfo: ProcessMonitor?
    ): ProcessMonitor? {
        // Returns the given monitor unchanged, or null, whatever providerKey is.
        return modelInfo
    }

}
