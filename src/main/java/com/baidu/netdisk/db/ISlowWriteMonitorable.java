/*
 * Supplies the slow-write limits and receives each DbWriter judged slow against them.
 */
package com.baidu.netdisk.db;

/**
 * 慢写监控：一次写耗时达到 getSlowWriteIntervalMs() / getSlowCountThreshold() 即为慢写，记录下来
 */
public interface ISlowWriteMonitorable {
    void logSlowWrite(DbWriter writer);

    int getSlowCountThreshold();

    long getSlowWriteIntervalMs();
}
