/*
 * Chooses the custom upgrade step used for each SearchFtsDatabase version.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.content.Context
import com.baidu.netdisk.db.IUpgradableCustom
import com.baidu.netdisk.db.IVersionCustom

class SearchFtsVersionProvider(private val context: Context?) : IUpgradableCustom {
    /**
     * Versions 2 and 3 both run FtsVersionUpgrader; any other version gets null, meaning no custom
     * step.
     */
    override fun getVersionCustom(version: Int): IVersionCustom? = when (version) {
        2, 3 -> {
            FtsVersionUpgrader(context)
        }
        else -> null
    }
}
