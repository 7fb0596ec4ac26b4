/*
 * Holds one app name, wangpan by default, in a static field that every instance and
 * AppIdentityConfig read, so setAppName changes it for all of them.
 */
package com.baidu.netdisk.config;

import com.baidu.searchbox.logsystem.basic.upload.identity.ILokiIdentityNeedContext;

/*
 * netdisk appName
 */
public class AppNameIdentity implements ILokiIdentityNeedContext {
    public static String appName = "wangpan";

    @Override
    public String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppNameIdentity.appName = appName;
    }
}
