package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "flutter_business_area" of the remote config; only its version is read here.
 */
data class FlutterBusinessArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
