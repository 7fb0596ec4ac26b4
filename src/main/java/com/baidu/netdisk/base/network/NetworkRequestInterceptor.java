/*
 * Passes each outgoing request through the component registry's transformer and keeps the original
 * request when the transformer returns null. interceptRequest always calls execute with debug
 * disabled.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.interceptor.IRequestInterceptor;
import com.baidu.netdisk.network.request.NetworkRequest2;

import org.json.JSONException;

public class NetworkRequestInterceptor implements IRequestInterceptor {
    @Override
    public NetworkRequest2 interceptRequest(NetworkRequest2 request) throws JSONException {
        boolean _enableDebug = false;
        return execute(request, _enableDebug);
    }

    /**
     * 对网络请求 request 进行分析修改
     */
    public NetworkRequest2 execute(NetworkRequest2 request, boolean _enableDebug) throws JSONException {
        try {
            NetworkRequest2 processed = com.baidu.netdisk.component.network.ComponentRegistry.INSTANCE.transformRequest(request, _enableDebug);
            return processed == null ? request : processed;
        } catch (SecurityException e) {
            // The SecurityException is rethrown as a JSONException so the failure fits the
            // declared throws clause; the message names the original exception type.
            throw new JSONException("SecurityException");
        }
    }
}
