/*
 * Gson-based JSON helpers that share one static JsonParser. fromJson picks EfficientJson only when
 * the private flag is true, and this class never sets it.
 */
package com.baidu.netdisk.utils;

import com.baidu.netdisk.library.json.efficiency.EfficientJson;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtils {
    private static JsonParser parser = new JsonParser();
    private static boolean useEfficiencyParser = false;

    public static JsonObject parseJsonObject(String jsonString) {
        // getAsJsonObject throws IllegalStateException when the top-level value is not an object,
        // such as an array.
        return parser.parse(jsonString).getAsJsonObject();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (useEfficiencyParser) {
            return EfficientJson.fromJson(json, classOfT);
        } else {
            return new Gson().fromJson(json, classOfT);
        }
    }

}
