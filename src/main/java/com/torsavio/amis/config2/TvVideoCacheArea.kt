/*
 * Gson reads cfg_version as a Long and parses each cfg_list element into a TvVideoCacheAreaItem.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideoCacheArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVideoCacheAreaItems: List<TvVideoCacheAreaItem>
)
