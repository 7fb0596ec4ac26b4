// Stand-in for the host config SDK (com.baidu.common.config.IAppIdentityConfig): the app name.
package com.baidu.common.config;

public interface IAppIdentityConfig {
    String getAppName();
}
