package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "genflow_pro_activity" of the remote config; only its version is read here.
 */
data class GenflowProActivity(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
