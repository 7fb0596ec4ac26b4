/*
 * Upgrade state snapshot; every field has a default, so UpgradeInfo() builds one.
 */
package com.baidu.netdisk.tv.component

data class UpgradeInfo(
    val progress: Int = 0,
    val apkInfo: ApkInfo? = null,
    val apkPath: String = ""
)
