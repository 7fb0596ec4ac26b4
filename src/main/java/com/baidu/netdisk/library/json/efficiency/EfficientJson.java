/*
 * Holds one shared Gson built with EfficientJsonAdapterFactory registered, and fromJson sends
 * every parse through it. A single static instance serves all callers, since Gson instances are
 * thread-safe.
 */
package com.baidu.netdisk.library.json.efficiency;

import com.baidu.netdisk.library.json.efficiency.adapter.EfficientJsonAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson with the EfficientJson adapters registered.
 */
public class EfficientJson {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new EfficientJsonAdapterFactory())
            .create();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
