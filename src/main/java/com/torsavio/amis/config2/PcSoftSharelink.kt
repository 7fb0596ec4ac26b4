package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "pc_soft_sharelink" of the remote config; only its version is read here.
 */
data class PcSoftSharelink(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
