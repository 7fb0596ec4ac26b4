/*
 * Reads the device id stored under the dss_device_id key in ConfigStore each time it is invoked.
 */
package com.baidu.netdisk.home.projection

import com.baidu.netdisk.config.ConfigStore

internal object DeviceIdProvider : () -> String {
    override fun invoke(): String {
        return ConfigStore.getInstance().getString("dss_device_id")
    }
}
