/*
 * Gson target that pairs a configuration version with typed TvVideoPerformanceAreaItem entries
 * read from cfg_list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideoPerformanceArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVideoPerformanceAreaItems: List<TvVideoPerformanceAreaItem>
)
