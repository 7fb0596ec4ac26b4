/*
 * Holds a cloud-file factory lambda. getCloudFile invokes it on every call and throws
 * UnsupportedOperationException if setCloudFileCreator was never called.
 */
package com.baidu.netdisk.common.db.base

/**
 * CloudFile初始化创建工具类
 */
object CommonDBCloudFileProvider {
    private var cloudFileCreator: (() -> CommonDBCloudFile)? = null

    @JvmStatic
    fun setCloudFileCreator(cloudFile: () -> CommonDBCloudFile) {
        cloudFileCreator = cloudFile
    }

    @JvmStatic
    fun getCloudFile(): CommonDBCloudFile = cloudFileCreator?.invoke()
            ?: throw UnsupportedOperationException("call initCommonDBCloudFile first!")
}
