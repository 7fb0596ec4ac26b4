/*
 * Contract for handing a Runnable off to be run; where and when it runs is up to the
 * implementation.
 */
package com.baidu.netdisk.executor.task;

/**
 * 执行器: 统计存储 (stats.StatisticsStore) 把写文件和上报交给它在后台执行
 */
public interface TaskExecutor {

    void execute(Runnable task);
}
