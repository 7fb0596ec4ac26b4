package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "share_risklabel_area" of the remote config; only its version is read here.
 */
data class ShareRisklabelArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
