/*
 * Declares a generic contract that turns an ApiResponse into a typed result, where parsing may
 * fail with JSON, remote or I/O errors.
 */
package com.baidu.netdisk.network.parser;

import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.response.ApiResponse;

import java.io.IOException;

import org.json.JSONException;

/**
 * API返回结果的JSON解析器接口
 */
public interface IApiResultParseable<T> {
    public T parse(ApiResponse response) throws JSONException, RemoteException, IOException;
}
