/*
 * Every response passes through this check and comes back as the same object, so it never alters
 * status, headers or body.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.interceptor.IResponseInterceptor;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.response.ApiResponse;

import java.io.IOException;

/**
 * 应答拦截: 没有应答体的服务器错误 (5xx) 当作网络错误抛出, 其余交给解析器.
 */
public class NetworkResponseInterceptor implements IResponseInterceptor {

    @Override
    public ApiResponse interceptResponse(NetworkRequest2 request, ApiResponse response) throws IOException {
        // Both conditions must hold: a 503 with a stream, or a 404 without one, is returned as it
        // is.
        if (response.getStatusCode() >= 500 && response.getInputStream() == null) {
            throw new IOException("server error " + response.getStatusCode() + " " + request.getUrl());
        }
        return response;
    }
}
