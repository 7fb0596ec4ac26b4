/*
 * Works out how many files an account may save through transfer, keyed by membership level and
 * growth level. A ConfigTransferFile holds a map from growth level to limit, filled either by Gson
 * from the server privilege config or by init from one of three built-in tables. The private
 * Factory uses the server-supplied configSaveFile when present and otherwise builds the built-in
 * one. createFromConfig wraps the Factory, and getCurrentLevelData reads the server config, looks
 * up the growth level and falls back to 500.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.utils.NoProguard
import com.google.gson.annotations.SerializedName

/**
 * about transfer file
 */

class ConfigTransferFile : NoProguard {
    /**
     * Growth level to save limit; it stays null until Gson fills it or init runs, and a null map
     * makes callers fall back to SAVE_FILE_EXCEPTION_LIMIT.
     */
    @SerializedName("save_file_limit_map")
    private var saveFileLimitMap: Map<Int, Int>? = null

    private class Factory : AbstractPrivilegeCreator<ConfigTransferFile>() {
        override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigTransferFile {
            return privileges?.configSaveFile ?: ConfigTransferFile().init(accountLevel)
        }
    }

    fun init(accountLevel: Int): ConfigTransferFile {
        // Level 1 gets the VIP table and 2 the SVIP table, while 0 or any other value, including
        // negatives, gets the normal table.
        this.saveFileLimitMap = when (accountLevel) {
            1 -> SAVE_FILE_VIP_LIMIT_MAP
            2 -> SAVE_FILE_SVIP_LIMIT_MAP
            else -> SAVE_FILE_NORMAL_LIMIT_MAP
        }
        return this
    }

    companion object {
        val SAVE_FILE_NORMAL_LIMIT_MAP = mapOf(
                0 to 500,
                1 to 500,
                2 to 500,
                3 to 500,
                4 to 500,
                5 to 500,
                6 to 500,
                7 to 500,
                8 to 500)
        val SAVE_FILE_VIP_LIMIT_MAP = mapOf(
                0 to 3000,
                1 to 3000,
                2 to 4000,
                3 to 5000,
                4 to 6000,
                5 to 8000,
                6 to 10000,
                7 to 15000,
                8 to 20000)
        val SAVE_FILE_SVIP_LIMIT_MAP = mapOf(
                0 to 50000,
                1 to 50000,
                2 to 60000,
                3 to 70000,
                4 to 80000,
                5 to 100000,
                6 to 120000,
                7 to 150000,
                8 to 200000)

        private const val SAVE_FILE_EXCEPTION_LIMIT = 500

        @JvmStatic
        fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigTransferFile {
            return Factory().create(configPrivileges, accountLevel)
        }

        /**
         * 根据等级获取对应的转存上限
         */
        private fun getCurrentLevelData(
                accountLevel: Int,
                growthLevel: Int = AccountInfo.getGrowthLevel()): Int {
            // Example: for SVIP with no server entry and growth level 3, the lookup runs on the
            // SVIP table, where key 3 holds 70000; if the map is null the result is 500.
            return createFromConfig(
                    ConfigPrivileges(ServerConfigKey.getConfigValue(
                            ServerConfigKey.ConfigType.LEVEL_PRIVILEGE)), accountLevel)
                    .saveFileLimitMap?.getOrSmallest(growthLevel, SAVE_FILE_EXCEPTION_LIMIT)
                    ?: SAVE_FILE_EXCEPTION_LIMIT
        }

        /**
         * 获取超级会员转存上限
         */
        @JvmStatic
        fun getSVipTransferFileCount(
                growthLevel: Int = AccountInfo.getGrowthLevel()
        ): Int = getCurrentLevelData(2, growthLevel)

        //  0 <= x < 10000 则返回原始值。x >= 10000 且为整数万时， 返回5万这样的。 x >= 10000 且有小数点时， 返回 1.5万这样的。
        @JvmStatic
        private fun toStr(x: Int): String {
            return if (x in 0..9999) {
                x.toString()
            } else {
                val base = x.toDouble()
                // Example: 15000 leaves 5000, so the prefix is "1.5" and the result is "1.5万";
                // 50000 leaves 0, so the prefix is "5" and the result is "5万".
                val t = x % 10000
                val prefix = if (t != 0) {
                    String.format("%.1f", base / 10000)
                } else {
                    (x / 10000).toString()
                }
                "${prefix}万"
            }
        }
    }
}
