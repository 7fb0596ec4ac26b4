package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "share_space_business_area" of the remote config; only its version is read here.
 */
data class ShareSpaceBusinessArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
