/*
 * Builds a new default Gson on every create() call, with no adapters or naming policy registered.
 */
package com.baidu.netdisk.cloudimage.io.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 解析云图回包用的 Gson
 */
public class CloudImageGsonFactory {

    public Gson create() {
        return new GsonBuilder().create();
    }
}
