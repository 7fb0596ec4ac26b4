package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "scan_guide_data_area" of the remote config; only its version is read here.
 */
data class ScanGuideDataArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
