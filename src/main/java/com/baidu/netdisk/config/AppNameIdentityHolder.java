/*
 * Lazily creates a single AppNameIdentity on the first call; the synchronized getter keeps
 * concurrent first calls from building two instances.
 */
package com.baidu.netdisk.config;

/*
 * AppNameIdentity 单例类
 */
public class AppNameIdentityHolder {
    private static volatile AppNameIdentity appNameIdentity;

    public synchronized static AppNameIdentity getAppNameIdentity() {
        if (appNameIdentity == null) {
            appNameIdentity = new AppNameIdentity();
        }
        return appNameIdentity;
    }

}
