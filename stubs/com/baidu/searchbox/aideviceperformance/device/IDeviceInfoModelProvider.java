// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.device): lets
// the app adjust the figures a score is made from.
package com.baidu.searchbox.aideviceperformance.device;

import com.baidu.searchbox.aideviceperformance.inference.ProcessMonitor;
import com.baidu.searchbox.aideviceperformance.model.ModelInfoDataProvider;

public interface IDeviceInfoModelProvider {
    ProcessMonitor provideModelInfo(ModelInfoDataProvider.DevicePerformanceModelInfoType providerKey,
            ProcessMonitor modelInfo);
}
