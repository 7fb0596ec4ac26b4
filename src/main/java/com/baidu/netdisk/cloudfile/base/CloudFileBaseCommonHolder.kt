package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory that is invoked again on every getCommon call.
 */
private var commonProvider: (() -> CloudFileBaseCommon)? = null

fun setCommonProvider(common: () -> CloudFileBaseCommon) {
    commonProvider = common
}

/**
 * Throws UnsupportedOperationException until setCommonProvider has been called.
 */
fun getCommon(): CloudFileBaseCommon {
    return commonProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseCommon first!")
}
