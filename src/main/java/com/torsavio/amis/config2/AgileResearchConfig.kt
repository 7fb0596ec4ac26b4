/*
 * Gson model holding a cfg_list of untyped items and a cfg_version number.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileResearchConfig(
    @SerializedName("cfg_list")
    val amisAgileResearchConfigItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
