/*
 * Declares a nullable permission scope; getBroadcastPermission returns that same value by default.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBasePermission {
    fun getPermissionScope(): String?

    fun getBroadcastPermission(): String? = getPermissionScope()
}
