package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory that is invoked again on every getServerConfig call.
 */
private var serverConfigProvider: (() -> CloudFileBaseServerConfig)? = null

fun setServerConfigProvider(serverConfig: () -> CloudFileBaseServerConfig) {
    serverConfigProvider = serverConfig
}

/**
 * Throws UnsupportedOperationException until setServerConfigProvider has been called.
 */
fun getServerConfig(): CloudFileBaseServerConfig {
    return serverConfigProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseServerConfig first!")
}
