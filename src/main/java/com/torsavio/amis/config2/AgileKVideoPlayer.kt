/*
 * Gson model whose properties bind to the JSON keys cfg_list and cfg_version.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileKVideoPlayer(
    @SerializedName("cfg_list")
    val amisAgileKVideoPlayerItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
