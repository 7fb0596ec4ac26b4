package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "scan_home_alert_area" of the remote config; only its version is read here.
 */
data class ScanHomeAlertArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
