package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "public_guide_config" of the remote config; only its version is read here.
 */
data class PublicGuideConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
