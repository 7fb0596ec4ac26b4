package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "home_kingkong_scan_area" of the remote config; only its version is read here.
 */
data class HomeKingkongScanArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
