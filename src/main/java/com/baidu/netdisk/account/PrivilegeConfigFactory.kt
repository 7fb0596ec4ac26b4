/*
 * Maps a privilege name to its config type and builds that config from the given privileges and
 * level. getConfigNames exposes the nine names that the when branch accepts.
 */
package com.baidu.netdisk.account

import com.baidu.netdisk.account.model.ConfigBackup
import com.baidu.netdisk.account.model.ConfigCloudUnzip
import com.baidu.netdisk.account.model.ConfigDownload
import com.baidu.netdisk.account.model.ConfigMinosUpload
import com.baidu.netdisk.account.model.ConfigPrivileges
import com.baidu.netdisk.account.model.ConfigRecycleBin
import com.baidu.netdisk.account.model.ConfigSpeedUp
import com.baidu.netdisk.account.model.ConfigTransferFile
import com.baidu.netdisk.account.model.ConfigUpload
import com.baidu.netdisk.account.model.ConfigVideoPlay

object PrivilegeConfigFactory {

    /**
     * These names match the when branches in createConfig one for one. A name added in one place
     * must be added in the other, or callers iterating getConfigNames will hit the exception in
     * createConfig.
     */
    private val configNames : List<String> = listOf("cloud_unzip", "upload",
            "backup", "download", "recycle_bin", "video_play", "save_file", "minos_upload", "speed")

    /**
     * The caller picks T, and the cast to T is unchecked. A wrong T therefore fails only where the
     * result is used, not here. An unknown name gives null, and so does any createFromConfig that
     * returns null; either case throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createConfig(accountInfo: AccountInfo, name: String, level: Int, privileges: ConfigPrivileges? = null) : T =
            when (name) {
                "cloud_unzip" -> ConfigCloudUnzip.createFromConfig(privileges, level)
                "upload" -> ConfigUpload.createFromConfig(privileges, level)
                "backup" -> ConfigBackup.createFromConfig(privileges, level)
                "download" -> ConfigDownload.createFromConfig(privileges, level)
                "recycle_bin" -> ConfigRecycleBin.createFromConfig(privileges, level)
                "video_play" -> ConfigVideoPlay.createFromConfig(privileges, level)
                "save_file" -> ConfigTransferFile.createFromConfig(privileges, level)
                "minos_upload" -> ConfigMinosUpload.createFromConfig(privileges, level)
                "speed" -> ConfigSpeedUp.createFromConfig(privileges, level)
                else -> null
            } as T? ?: throw IllegalArgumentException()

    fun getConfigNames(): List<String> = configNames
}
