/*
 * Gson maps cfg_version to a Long and cfg_list to untyped Any entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideo(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVideoItems: List<Any>
)
