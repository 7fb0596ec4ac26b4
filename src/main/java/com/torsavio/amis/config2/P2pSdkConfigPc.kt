package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "p2p_sdk_config_pc" of the remote config; only its version is read here.
 */
data class P2pSdkConfigPc(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
