// Stand-in for the host utility SDK (com.baidu.android.util.sp.SharedPrefsWrapper): a wrapper over
// the application's default shared preferences.
package com.baidu.android.util.sp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.common.runtime.AppRuntime;

public class SharedPrefsWrapper {
    private final SharedPreferences prefs;

    public SharedPrefsWrapper() {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
