package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "qq_mini_app" of the remote config; only its version is read here.
 */
data class QqMiniApp(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
