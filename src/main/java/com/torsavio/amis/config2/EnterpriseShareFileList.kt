package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_share_file_list" of the remote config; only its version is read here.
 */
data class EnterpriseShareFileList(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
