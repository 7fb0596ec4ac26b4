package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_hot_tools_area" of the remote config; only its version is read here.
 */
data class EnterpriseHotToolsArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
