/*
 * Turns the JSON object from the registered extra callback into a string, giving null when no
 * callback is set or the callback returns null.
 */
package com.baidu.searchbox.logsystem.util;

import org.json.JSONObject;

/**
 * 标刻应用和插件
 */
public class AppExtraUtil {

    public interface AppExtraCall {

        JSONObject getExtra();
    }

    private static volatile AppExtraCall extraCall;

    public static String getExtraJson() {
        if (extraCall != null) {
            JSONObject object = extraCall.getExtra();
            if (object != null) {
                return object.toString();
            }
        }
        return null;
    }

}
