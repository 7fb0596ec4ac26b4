// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.device): the
// score thresholds the app may give; the stand-in asks none.
package com.baidu.searchbox.aideviceperformance.device;

public interface IDevicePortraitThresholdsConfig {
}
