/*
 * Gson target that pairs a configuration version with typed TvVipGuideItem entries read from
 * cfg_list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVipGuide(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVipGuideItems: List<TvVipGuideItem>
)
