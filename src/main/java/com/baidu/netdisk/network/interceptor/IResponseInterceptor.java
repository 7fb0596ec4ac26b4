/*
 * A hook that may return a replacement response; RequestExecutor calls it before parsing and then
 * closes whichever response it returns.
 */
package com.baidu.netdisk.network.interceptor;

import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.response.ApiResponse;

import java.io.IOException;

/**
 * 应答拦截器, 在解析之前处理应答.
 */
public interface IResponseInterceptor {
    ApiResponse interceptResponse(NetworkRequest2 request, ApiResponse response) throws IOException;
}
