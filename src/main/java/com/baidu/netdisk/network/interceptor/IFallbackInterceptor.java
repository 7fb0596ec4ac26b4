/*
 * Host fallback contract that tracks the current, blocked and fallback hosts. fetchWithFallback
 * relies on a Builder to create the result array and to build an element for a given host.
 */
package com.baidu.netdisk.network.interceptor;

import org.json.JSONException;

/**
 * 域名回退拦截器.
 *
 */
public interface IFallbackInterceptor {
    boolean isHostFallback(String host);
    boolean isHostBlocked(String host);

    String getCurrentHost();

    void setFallbackEnabled(boolean value);
    void markHostBlocked(String host, boolean value);
    void setCurrentHost(String currentHost);

    void updateFallbackState(boolean value, boolean isProd);

    interface Builder<T> {
        T[] createArray(int length);
        T parseElement(String host) throws JSONException;
    }

    <T> T[] fetchWithFallback(String url, Builder<T> builder) throws JSONException;
}
