/*
 * Lazily creates a single AppIdentityConfig on the first call; the synchronized getter keeps
 * concurrent first calls from building two instances.
 */
package com.baidu.netdisk.config;

/*
 * AppIdentityConfig 单例类
 */
public class IdentityConfigHolder {
    private static volatile AppIdentityConfig identityConfig;

    public synchronized static AppIdentityConfig getIdentityConfig() {
        if (identityConfig == null) {
            identityConfig = new AppIdentityConfig();
        }
        return identityConfig;
    }

}
