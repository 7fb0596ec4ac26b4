/*
 * Declares one preload job, whose execute method the task queue's dispatcher runs.
 */
package com.baidu.netdisk.preload;

/**
 * 预加载任务主接口
 */

public interface IPreLoadTask {

    public void execute();


}
