/*
 * Receiver for network statistics, ban results and error messages.
 */
package com.baidu.netdisk.network.interceptor;

import com.baidu.netdisk.base.network.NetworkStatInfo;

/**
 * 统计拦截器
 *
 */
public interface IStatisticsInterceptor {
    void reportStatistic(NetworkStatInfo statInfo);
    void reportResult(boolean isBanned, String errorMessage);
    void reportError(String message);
}
