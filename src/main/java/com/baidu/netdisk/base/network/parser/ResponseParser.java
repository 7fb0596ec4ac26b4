/*
 * Reads the response content as text and has Gson map it onto the class given at construction,
 * which is the only state a parser keeps.
 */
package com.baidu.netdisk.base.network.parser;

import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;

/**
 * 把应答体 (JSON) 用 Gson 解析成指定类. errno 不在这里检查, 由调用方判断.
 * Gson 的解析错误 (JsonParseException) 原样抛出.
 *
 * @param <T> 结果类型
 */
public class ResponseParser<T> implements IApiResultParseable<T> {

    /**
     * Set once and never reassigned, so one parser instance always yields the same result type.
     */
    private final Class<T> clazz;

    public ResponseParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        String content = response.getContent();
        // Only null is rejected here; an empty string is passed on to Gson.
        if (content == null) {
            throw new JSONException("empty response");
        }
        return new Gson().fromJson(content, clazz);
    }
}
