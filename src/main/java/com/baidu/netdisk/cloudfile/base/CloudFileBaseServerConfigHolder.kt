/*
 * Holds a factory lambda for CloudFileBaseServerConfig; getServerConfig invokes it on each call,
 * so the config object may be new each time, and throws UnsupportedOperationException until a
 * provider is set.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseServerConfigHolder {
    private var serverConfigProvider: (() -> CloudFileBaseServerConfig)? = null

    @JvmStatic
    fun setServerConfigProvider(serverConfig: () -> CloudFileBaseServerConfig) {
        serverConfigProvider = serverConfig
    }

    @JvmStatic
    fun getServerConfig(): CloudFileBaseServerConfig {
        return serverConfigProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseServerConfig first!")
    }
}
