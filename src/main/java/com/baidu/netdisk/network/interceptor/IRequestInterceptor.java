/*
 * Hook that receives a request and returns the request to use in its place.
 */
package com.baidu.netdisk.network.interceptor;

import com.baidu.netdisk.network.request.NetworkRequest2;

import org.json.JSONException;

/**
 * 请求拦截器
 *
 */
public interface IRequestInterceptor {
    NetworkRequest2 interceptRequest(NetworkRequest2 request) throws JSONException;
}
