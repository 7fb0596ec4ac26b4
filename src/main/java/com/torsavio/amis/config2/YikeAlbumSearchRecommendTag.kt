/*
 * Exposes cfg_version publicly, while cfg_list stays private with entries Gson leaves untyped.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class YikeAlbumSearchRecommendTag(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisYikeAlbumSearchRecommendTagItems: List<Any>
)
