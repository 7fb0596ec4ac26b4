package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "scan_all_tool_banner_area" of the remote config; only its version is read here.
 */
data class ScanAllToolBannerArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
