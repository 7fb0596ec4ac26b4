package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "fx_activity_config" of the remote config; only its version is read here.
 */
data class FxActivityConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
