// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.model): the
// kinds of figures a device score is made from.
package com.baidu.searchbox.aideviceperformance.model;

public final class ModelInfoDataProvider {
    private ModelInfoDataProvider() {
    }

    public enum DevicePerformanceModelInfoType {
        STATIC
    }
}
