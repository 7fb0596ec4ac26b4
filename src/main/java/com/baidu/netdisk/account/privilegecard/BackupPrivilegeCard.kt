/*
 * A privilege card named privilegecard_backup. Its loadPrivileges parses the level-privilege
 * server config and stores backup and upload configs for the account's current level in the
 * inherited map.
 */
package com.baidu.netdisk.account.privilegecard

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.model.ConfigBackup
import com.baidu.netdisk.account.model.ConfigPrivileges
import com.baidu.netdisk.account.model.ConfigUpload
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import java.util.concurrent.ConcurrentHashMap

class BackupPrivilegeCard(endTime: Long) : PrivilegeCard("privilegecard_backup", endTime) {

    override fun loadPrivileges() {
        // The config is fetched and parsed again on every load, so each initPrivileges call picks
        // up whatever the server config holds at that moment.
        val json = ServerConfigKey.getServerConfigString(ServerConfigKey.ConfigType.LEVEL_PRIVILEGE)
        val configPrivileges = ConfigPrivileges(json)

        val level = AccountInfo.getLevel()
        val privilegesMap: ConcurrentHashMap<String, Any> = getPrivilegesMap()
        //备份管家下发的特权类型, 只用到了backup/upload
        privilegesMap["backup"] = ConfigBackup.createBackupCardConfig(configPrivileges, level)
        privilegesMap["upload"] = ConfigUpload.createBackupCardConfig(configPrivileges, level)
    }
}
