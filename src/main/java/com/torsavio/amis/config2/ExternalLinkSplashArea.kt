package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "external_link_splash_area" of the remote config; only its version is read here.
 */
data class ExternalLinkSplashArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
