/*
 * Builds each request executor with fresh default configuration and fresh interceptors, so tasks
 * from this factory share no per-request state.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.RequestExecutor;

/**
 * 默认实现网络请求任务工厂
 */
class DefaultNetworkTaskFactory implements NetworkTaskFactory {

    @Override
    public RequestExecutor createTask(int intParam) {
        return new RequestExecutor<>(intParam, new DefaultNetworkConfig())
                .setResponseInterceptor(new NetworkResponseInterceptor())
                .setRequestInterceptor(new NetworkRequestInterceptor());
    }
}
