// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.utils): the
// SDK's preferences file.
package com.baidu.searchbox.aideviceperformance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class DevicePerformanceSharedPrefs {
    private static DevicePerformanceSharedPrefs sInstance;
    private final SharedPreferences prefs;

    private DevicePerformanceSharedPrefs(Context context) {
        prefs = context.getSharedPreferences("device_performance", Context.MODE_PRIVATE);
    }

    public static synchronized DevicePerformanceSharedPrefs getInstance() {
        if (sInstance == null) {
            sInstance = new DevicePerformanceSharedPrefs(AppRuntime.getAppContext());
        }
        return sInstance;
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
