package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_hot_update_area" of the remote config; only its version is read here.
 */
data class EnterpriseHotUpdateArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
