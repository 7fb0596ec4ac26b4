package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "header_gold_coin_area" of the remote config; only its version is read here.
 */
data class HeaderGoldCoinArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
