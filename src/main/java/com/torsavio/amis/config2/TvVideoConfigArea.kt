/*
 * Gson target that pairs a configuration version with typed TvVideoConfigAreaItem entries read
 * from the cfg_list key.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideoConfigArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVideoConfigAreaItems: List<TvVideoConfigAreaItem>
)
