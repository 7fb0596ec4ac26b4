package com.baidu.netdisk.network.interceptor;

import com.baidu.netdisk.network.request.Request;

import org.json.JSONException;

/**
 * 请求拦截器
 *
 */
public interface IRequestInterceptor {
    /**
     * May return a different Request than the one passed in.
     */
    Request interceptRequest(Request request) throws JSONException;
}
