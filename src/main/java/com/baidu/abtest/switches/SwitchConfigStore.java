/*
 * Lazily created singleton that reads the saved SAP switch string from a private SharedPreferences
 * file; getSapData returns the stored value, or an empty string when none was saved.
 */
package com.baidu.abtest.switches;

import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

public class SwitchConfigStore {
    private static SwitchConfigStore sInstance;
    private static SharedPreferences mPreference;

    public static SwitchConfigStore getInstance() {
        synchronized (SwitchConfigStore.class) {
            if (sInstance == null) {
                sInstance = new SwitchConfigStore();
                // Mode 0 is MODE_PRIVATE; the preferences are opened under the same lock as the
                // instance is created, so getSapData can rely on mPreference after getInstance.
                mPreference = AppRuntime.getAppContext().getSharedPreferences("abtestCCS0527", 0);
            }
        }
        return sInstance;
    }

    public String getSapData() {
        return mPreference.getString("abtest_sap_data", "");
    }

}
