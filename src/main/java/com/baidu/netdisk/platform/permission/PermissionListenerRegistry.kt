/*
 * Shared map from request time key to its waiting permission listener.
 */
@file:JvmName("PermissionListenerRegistry")

package com.baidu.netdisk.platform.permission

private val listeners = HashMap<String, IPermissionListener>()
fun getListeners() = listeners
