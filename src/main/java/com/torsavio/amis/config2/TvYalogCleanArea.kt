/*
 * Gson target that pairs a configuration version with typed TvYalogCleanAreaItem entries read from
 * cfg_list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvYalogCleanArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvYalogCleanAreaItems: List<TvYalogCleanAreaItem>
)
