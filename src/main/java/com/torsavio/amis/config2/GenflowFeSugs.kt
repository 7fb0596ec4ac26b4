package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "genflow_fe_sugs" of the remote config; only its version is read here.
 */
data class GenflowFeSugs(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
