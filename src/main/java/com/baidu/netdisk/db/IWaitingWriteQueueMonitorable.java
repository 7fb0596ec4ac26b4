/*
 * Thresholds for the queue of pending DbWriters. A crossing hands over the queue, the running
 * writer and the wait time.
 */
package com.baidu.netdisk.db;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 写等待队列监控：排队数超过 warn 且等了超过 getWaitTimeoutMs()，或排队数达到 critical 时记录
 */
public interface IWaitingWriteQueueMonitorable {
    void logQueueTooLong(ConcurrentLinkedQueue<DbWriter> writers, DbWriter runningWriter, long waitingTime);

    int getWarnQueueSize();

    int getCriticalQueueSize();

    long getWaitTimeoutMs();
}
