/*
 * Gson reads cfg_version as a Long and parses each cfg_list element into a TvSearchAreaItem.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvSearchArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvSearchAreaItems: List<TvSearchAreaItem>
)
