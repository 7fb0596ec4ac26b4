/*
 * Holds an application context together with an empty thread-safe map from integer keys to JSON
 * objects and an empty, unsynchronized pending list, all set up in the package-private
 * constructor.
 */
package com.baidu.abtest;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExperimentCache {
    private Context mContext;
    private ConcurrentHashMap<Integer, JSONObject> jsonCache;
    private List<Object> pending;

    ExperimentCache(Context context) {
        this.mContext = context;
        this.jsonCache = new ConcurrentHashMap();
        this.pending = new ArrayList();
    }
}
