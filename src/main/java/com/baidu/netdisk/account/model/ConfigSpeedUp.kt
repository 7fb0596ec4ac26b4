/*
 * Video speed-up privilege for an account level. The Factory returns the server's mSpeed block
 * when present, else a new instance whose init enables speedOnlineEnable only for level 2.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.utils.NoProguard
import com.google.gson.annotations.SerializedName

class ConfigSpeedUp : NoProguard {

    @SerializedName("video_speed_enable")
    var speedOnlineEnable: Boolean = false         // 默认 false
        internal set

    constructor()

    private fun init(accountLevel: Int): ConfigSpeedUp {
        speedOnlineEnable = accountLevel == 2
        return this
    }

    private class Factory : AbstractPrivilegeCreator<ConfigSpeedUp>() {
        public override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigSpeedUp {
            return privileges?.mSpeed ?: return ConfigSpeedUp().init(accountLevel)
        }
    }

    companion object {

        /**
         * 创建配置类
         */
        internal fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigSpeedUp {
            return Factory().create(configPrivileges, accountLevel)
        }

        // 音视频卡：强制开启视频加速
        internal fun createAudiVideoCardConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigSpeedUp {
            // When the server block exists, create returns the mSpeed object held inside
            // configPrivileges, so setting the flag to true changes that object, not a copy.
            val backup = Factory().create(configPrivileges, accountLevel)
            backup.speedOnlineEnable = true
            return backup
        }
    }
}
