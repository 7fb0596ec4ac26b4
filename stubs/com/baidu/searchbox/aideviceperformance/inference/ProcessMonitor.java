// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.inference): the
// figures of this machine that a device score is made from.
package com.baidu.searchbox.aideviceperformance.inference;

public class ProcessMonitor {
    public int cpuCores;
    public long totalMemoryBytes;

    public ProcessMonitor(int cpuCores, long totalMemoryBytes) {
        this.cpuCores = cpuCores;
        this.totalMemoryBytes = totalMemoryBytes;
    }
}
