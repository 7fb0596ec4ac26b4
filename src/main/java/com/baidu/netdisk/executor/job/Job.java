/*
 * Declares a cancellable, named, taggable job that is its own DoveTask, carries a priority and can
 * be ordered against other jobs.
 */
package com.baidu.netdisk.executor.job;

import com.baidu.netdisk.dove.DoveTask;

public interface Job extends DoveTask<Job>, Prioritized, Comparable<Job> {

    /**
     * 取消任务
     */
    public void cancel();

    /**
     * 此任务名字
     */
    public String getName();

    /**
     * 设置tag
     */
    public void setTag(final Object tag);

    public void setWaitTime(long timeInMillis);
}
