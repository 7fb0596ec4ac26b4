/*
 * Reports the app name by reading the static field of AppNameIdentity, so later setAppName calls
 * show up here.
 */
package com.baidu.netdisk.config;

import com.baidu.common.config.IAppIdentityConfig;

/*
 * netdisk appName
 */
public class AppIdentityConfig implements IAppIdentityConfig {
    @Override
    public String getAppName() {
        return AppNameIdentity.appName;
    }
}
