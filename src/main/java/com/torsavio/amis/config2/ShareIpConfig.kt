package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "share_ip_config" of the remote config; only its version is read here.
 */
data class ShareIpConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
