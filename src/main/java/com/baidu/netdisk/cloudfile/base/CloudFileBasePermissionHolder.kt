/*
 * Stores the CloudFileBasePermission factory; getPermission invokes it on every call and throws
 * UnsupportedOperationException when setPermissionProvider has not stored a lambda yet.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBasePermissionHolder {
    private var permissionProvider: (() -> CloudFileBasePermission)? = null

    @JvmStatic
    fun setPermissionProvider(cloudFile: () -> CloudFileBasePermission) {
        permissionProvider = cloudFile
    }

    @JvmStatic
    fun getPermission(): CloudFileBasePermission {
        return permissionProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseAlbum first!")
    }
}
