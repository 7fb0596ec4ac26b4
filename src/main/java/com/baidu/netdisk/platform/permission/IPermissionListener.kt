/*
 * Callback told whether a requested set of permissions ended granted or denied.
 */
package com.baidu.netdisk.platform.permission

interface IPermissionListener {
    fun onSuccess()
    fun onDenied()
}
