package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "public_home_config" of the remote config; only its version is read here.
 */
data class PublicHomeConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
