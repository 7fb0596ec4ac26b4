/*
 * Keeps a factory lambda for CloudFileBaseNotification, replaced on each set call; getNotification
 * runs the lambda every time, so instances depend on it, and throws UnsupportedOperationException
 * before any set.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseNotificationHolder {
    private var notificationProvider: (() -> CloudFileBaseNotification)? = null

    @JvmStatic
    fun setNotificationProvider(cloudFile: () -> CloudFileBaseNotification) {
        notificationProvider = cloudFile
    }

    @JvmStatic
    fun getNotification(): CloudFileBaseNotification {
        return notificationProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseNotification first!")
    }
}
