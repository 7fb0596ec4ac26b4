package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "scan_feedback_area" of the remote config; only its version is read here.
 */
data class ScanFeedbackArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
