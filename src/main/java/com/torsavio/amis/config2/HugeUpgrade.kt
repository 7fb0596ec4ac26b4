package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "huge_upgrade" of the remote config; only its version is read here.
 */
data class HugeUpgrade(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
