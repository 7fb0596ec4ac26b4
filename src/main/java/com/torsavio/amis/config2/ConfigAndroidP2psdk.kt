package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "config_androidp2psdk" of the remote config; only its version is read here.
 */
data class ConfigAndroidP2psdk(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
