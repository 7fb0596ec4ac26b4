/*
 * Gson reads cfg_version as a Long and keeps cfg_list entries as untyped Any values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class SpaceExchangeConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisSpaceExchangeConfigItems: List<Any>
)
