/*
 * Reads the video_play privilege config from AccountInfo and reports whether its high-speed
 * channel flag is set.
 */
package com.baidu.netdisk.account

import com.baidu.netdisk.account.model.ConfigVideoPlay
import kotlin.jvm.JvmStatic

object HighSpeedPrivilege {

    /**
     * 高速通道是否开启，
     */
    @JvmStatic
    fun isHighSpeedChannelEnabled() : Boolean {
        return (AccountInfo.getPrivilegeValue<ConfigVideoPlay>("video_play")).highSpeedChannelEnabled
    }
}
