package com.baidu.netdisk.compute.stats

/**
 * Marker interface with no members to implement.
 */
interface IScheduleJobMonitor {
}
