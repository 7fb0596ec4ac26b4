/*
 * Gson model with cfg_version ahead of cfg_list in its constructor order.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CoinCenterArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCoinCenterAreaItems: List<Any>
)
