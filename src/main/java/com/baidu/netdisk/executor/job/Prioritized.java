/*
 * Lets a task accept a Priority object and report its priority as an int.
 */
package com.baidu.netdisk.executor.job;

/**
 * 带优先级的任务
 */
public interface Prioritized {

    public void setPriority(Priority priority);

    public int getPriority();

}
