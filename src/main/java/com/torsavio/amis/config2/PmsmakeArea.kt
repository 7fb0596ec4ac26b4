package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "pmsmake_area" of the remote config; only its version is read here.
 */
data class PmsmakeArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
