package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "real_time_push" of the remote config; only its version is read here.
 */
data class RealTimePush(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
