/*
 * Lets callers choose how the request executor behind a task is built.
 */
package com.baidu.netdisk.base.network;

/**
 * 网络请求工厂,生成网络请求任务
 */
public interface NetworkTaskFactory {
    com.baidu.netdisk.network.RequestExecutor createTask(int intParam);   //创建网络请求任务
}
