/*
 * Holds cloud-unzip size limits for an account level and resolves the package limit for the user's
 * growth level. createFromConfig takes the server's mCloudUnZip block when present, else builds
 * defaults keyed by VIP level. getCurrentLimitPackageSize then looks up the growth level in the
 * per-level map. The static getUnzipFileSize methods run this whole chain against the
 * LEVEL_PRIVILEGE server config.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.utils.NoProguard
import com.google.gson.annotations.SerializedName

class ConfigCloudUnzip : NoProguard {

    /**
     * init never changes this, so default instances keep 52428800 bytes.
     */
    @SerializedName("inside_file_size_limit")
    val limitInsideFileSize: Long = 52428800 //50M

    @SerializedName("package_size_limit")
    private var limitPackageSize: Long = 0

    @SerializedName("package_size_limit_map")
    private var limitPackageSizeMap: Map<Int, Long>? = null

    constructor()

    private fun init(accountLevel: Int): ConfigCloudUnzip {
        when (accountLevel) {
            1 -> {
                limitPackageSize = ZIP_MAX_SIZE_VIP
                limitPackageSizeMap = ZIP_MAX_SIZE_MAP_VIP
            }
            2 -> {
                limitPackageSize = ZIP_MAX_SIZE_SVIP
                limitPackageSizeMap = ZIP_MAX_SIZE_MAP_SVIP
            }
            else -> {
                limitPackageSize = LIMIT_SIZE_EXCEPTION_VALUE
                limitPackageSizeMap = ZIP_MAX_SIZE_MAP_DEFAULT
            }
        }
        return this
    }

    fun getCurrentLimitPackageSize(): Long {
        val growthLevel: Int = AccountInfo.getGrowthLevel()
        val limitMap: Map<Int, Long>? = limitPackageSizeMap
        // Lookup order is the entry for the growth level, then the smallest value in the map, then
        // the single limitPackageSize. With VIP defaults, growth level 5 gives 4 G, and a missing
        // level such as 9 falls to the minimum, 2 G. With non-VIP defaults every entry is 0.
        return limitMap?.get(growthLevel)?: limitMap?.values?.minOrNull()?: limitPackageSize
    }

    private class Factory : AbstractPrivilegeCreator<ConfigCloudUnzip>() {
        public override fun choosePrivilege(privileges: ConfigAccountPrivileges?, accountLevel: Int): ConfigCloudUnzip {
            return if (privileges?.mCloudUnZip != null) {
                privileges.mCloudUnZip
            } else ConfigCloudUnzip().init(accountLevel)
        }
    }

    companion object {
        private const val M: Long = 1024L * 1024
        private const val G: Long = 1024L * 1024 * 1024

        const val LARGE_ZIP_SIZE = 500 * M

        /* 异常返回值 0L */
        private const val LIMIT_SIZE_EXCEPTION_VALUE = 0L

        private const val FILE_INSIDE_ZIP_MAX_SIZE_VIP = (50 * M).toLong()

        private const val ZIP_MAX_SIZE_VIP = 2 * G

        private const val ZIP_MAX_SIZE_SVIP = 8 * G

        const val ZIP_MAX_COUPON_SIZE = 8 * G

        val ZIP_MAX_SIZE_MAP_DEFAULT = mapOf(0 to 0L, 1 to 0L, 2 to 0L, 3 to 0L, 4 to 0L, 5 to 0L, 6 to 0L, 7 to 0L, 8 to 0L)

        val ZIP_MAX_SIZE_MAP_VIP =
            mapOf(0 to ZIP_MAX_SIZE_VIP, 1 to ZIP_MAX_SIZE_VIP, 2 to ZIP_MAX_SIZE_VIP, 3 to 3 * G, 4 to 3 * G, 5 to 4 * G, 6 to 4 * G, 7 to 6 * G, 8 to ZIP_MAX_COUPON_SIZE)

        /**
         * Keys are growth levels 0 to 8; for example, an SVIP user at growth level 7 gets 12 G.
         */
        val ZIP_MAX_SIZE_MAP_SVIP =
            mapOf(0 to ZIP_MAX_SIZE_SVIP, 1 to ZIP_MAX_SIZE_SVIP, 2 to ZIP_MAX_SIZE_SVIP, 3 to ZIP_MAX_SIZE_SVIP, 4 to ZIP_MAX_SIZE_SVIP, 5 to 10 * G, 6 to 10 * G, 7 to 12 * G, 8 to 12 * G)

        /**
         * 创建配置类
         */
        internal fun createFromConfig(configPrivileges: ConfigPrivileges?, accountLevel: Int): ConfigCloudUnzip {
            return Factory().create(configPrivileges, accountLevel)
        }

        /**
         * - 若为非会员默认返回 0；若为会员返回当前等级的限制值
         */
        private fun getUnzipFileSize(accountLevel: Int): Long {
            return createFromConfig(ConfigPrivileges(ServerConfigKey.getConfig(ServerConfigKey.ConfigType.LEVEL_PRIVILEGE)), accountLevel).getCurrentLimitPackageSize()
        }

        /**
         * getSVipUnzipFileSize below passes level 2 whatever the user's own level is, so it yields
         * the SVIP limit at the user's current growth level.
         */
        @JvmStatic
        fun getUnzipFileSize(): Long = getUnzipFileSize(AccountInfo.getLevel())

        /**
         * - 返回 SVIP 的云解压限制值
         */
        @JvmStatic
        fun getSVipUnzipFileSize(): Long = getUnzipFileSize(2)
    }
}
