/*
 * Declares one switch that turns notifications on or off.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseNotification {
    fun setNotificationEnabled(enabled: Boolean)
}
