/*
 * Keeps a factory lambda for CloudFileBaseCommon, replaced on each set call; getCommon runs that
 * lambda on every call and throws UnsupportedOperationException until one is set.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseCommonHolder {
    private var commonProvider: (() -> CloudFileBaseCommon)? = null

    @JvmStatic
    fun setCommonProvider(common: () -> CloudFileBaseCommon) {
        commonProvider = common
    }

    @JvmStatic
    fun getCommon(): CloudFileBaseCommon {
        return commonProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseCommon first!")
    }
}
