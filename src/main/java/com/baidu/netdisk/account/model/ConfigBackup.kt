/*
 * Backup privilege for an account level, with Gson filling file, video and sync_vip_threshold from
 * server JSON. The private Factory returns the server's backup block when present, otherwise a
 * fresh instance whose init turns both switches on for levels 1 and 2 and off for all other
 * levels. The companion entry points always go through that Factory.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.utils.NoProguard
import com.google.gson.annotations.SerializedName

class ConfigBackup : NoProguard {
    @JvmField
    @SerializedName("file")
    var file: Boolean = false
    @JvmField
    @SerializedName("video")
    var video: Boolean = false
    @SerializedName("sync_vip_threshold")
    var syncVipThreshold: Long = 360000L
        internal set

    constructor()

    private fun init(accountLevel: Int): ConfigBackup {
        when (accountLevel) {
            1, 2 -> {
                video = true
                file = true
            }

            else -> {
                video = false
                file = false
            }
        }
        return this
    }

    fun resetSyncVipThreshold() {
        syncVipThreshold = 360000L
    }

    private class Factory : AbstractPrivilegeCreator<ConfigBackup>() {
        public override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigBackup {
            return if (privileges?.backup != null) {
                privileges.backup
            } else
                ConfigBackup().init(accountLevel)
        }
    }

    companion object {

        /**
         * 创建配置类
         */
        internal fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigBackup {
            return Factory().create(configPrivileges, accountLevel)
        }

        // 备份卡：强制开启文件和视频备份
        internal fun createBackupCardConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigBackup {
            // When the server block exists, create returns the very backup object held inside
            // configPrivileges, so the two switches are set on that object, not on a copy.
            val backup = Factory().create(configPrivileges, accountLevel)
            backup.file = true
            backup.video = true
            return backup
        }
    }
}
