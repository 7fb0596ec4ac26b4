/*
 * Reads two stored preference values and hands each back as a string, supplying a fallback when a
 * key is absent.
 */
package com.baidu.netdisk.singkil;

import com.baidu.netdisk.config.ConfigManager;

public class SingkilHelper {

    public enum SingKilUserType {
        FREE_ISP_USER,UNBIND_SINGKI_USER,UNBUY_SINGKIL_USER,UNSVIP_SINGKIL_USER,OTHER_USER
    }

    public static String getFreeStatus() {
        // An unset key yields 0, so callers get "0".
        int ret = ConfigManager.getPreferences().getInt("singkil_free_status",0);
        return String.valueOf(ret);
    }

    public static String getRequestStatus() {
        String result = null;
        // An absent key returns "2", never null.
        result = ConfigManager.getPreferences().getString("singkil_request_status",
                "2");
        return result;
    }
}
