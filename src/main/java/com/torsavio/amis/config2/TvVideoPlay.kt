/*
 * Versioned configuration whose cfg_list entries Gson keeps untyped, as maps or primitives.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideoPlay(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvVideoPlayItems: List<Any>
)
