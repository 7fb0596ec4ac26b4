/*
 * Maps a schema version number to its upgrade step: 2 through 5 each have one, and any other
 * version yields null.
 */
package com.baidu.netdisk.sharedirectory.provider

import com.baidu.netdisk.db.IUpgradable
import com.baidu.netdisk.db.IVersion

class ShareDirectoryUpgradeFactory : IUpgradable {
    override fun getVersion(version: Int): IVersion? {
        return when(version) {
            2 -> OperationLogUpgrade()
            3 -> PermissionSchemaUpgrade()
            4 -> PermissionIndexUpgrade()
            5 -> SortNameColumnUpgrade()
            else -> null
        }
    }
}
