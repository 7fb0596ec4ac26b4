/*
 * Gson model pairing untyped cfg_list items with a Long cfg_version.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileResearch(
    @SerializedName("cfg_list")
    val amisAgileResearchItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
